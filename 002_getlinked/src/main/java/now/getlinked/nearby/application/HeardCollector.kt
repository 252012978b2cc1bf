package now.getlinked.nearby.application

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.NearbyMessage

/** Passes each received message and its sender to the negotiator. */
internal class HeardCollector(private val negotiator: DirectWifiNegotiator) : FlowCollector<Pair<Fingerprint, NearbyMessage>> {
    override suspend fun emit(value: Pair<Fingerprint, NearbyMessage>) {
        // Emission waits for heard to return, so messages are handled one at a time, in order.
        negotiator.heard(value.first, value.second)
    }
}
