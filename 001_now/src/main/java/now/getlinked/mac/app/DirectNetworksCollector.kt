package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.nearby.application.DirectWifiNegotiator
import now.getlinked.nearby.domain.DirectNetwork

/** Keeps the direct wifi network while the negotiator reports it up, and clears it otherwise. */
internal class DirectNetworksCollector(private val app: MacApp) : FlowCollector<DirectWifiNegotiator.State> {
    override suspend fun emit(value: DirectWifiNegotiator.State) {
        val up = value as? DirectWifiNegotiator.State.Up
        // Any state other than Up clears the map; an Up state replaces it with its single peer.
        app.directNetworks.value = up?.let { mapOf(it.peer.value to DirectNetwork(it.kind, it.frequencyMhz)) } ?: emptyMap()
    }
}
