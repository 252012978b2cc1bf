package now.getlinked.nearby.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.application.DirectWifiNegotiator.State

/** Suspends until the state is no longer an established link to the given peer. */
internal class PeerStateAwaiter(private val negotiator: DirectWifiNegotiator, private val peer: Fingerprint) {
    /**
     * Completes with the first emitted state that is not Up for this peer, and suspends until one
     * arrives.
     */
    suspend operator fun invoke(scope: CoroutineScope): State = negotiator.state.first(NotPeerState(peer))
}
