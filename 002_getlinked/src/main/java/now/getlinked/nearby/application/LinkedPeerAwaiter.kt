package now.getlinked.nearby.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import now.getlinked.link.domain.Fingerprint

/** Suspends until the given peer appears among the linked peers. */
internal class LinkedPeerAwaiter(private val negotiator: DirectWifiNegotiator, private val peer: Fingerprint) {
    /**
     * Returns the first emitted set that contains the peer, even if it holds other peers too.
     */
    suspend operator fun invoke(scope: CoroutineScope): Set<Fingerprint> =
        negotiator.linked.first(PeerMembership(peer))
}
