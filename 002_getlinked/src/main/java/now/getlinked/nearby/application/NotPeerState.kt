package now.getlinked.nearby.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.application.DirectWifiNegotiator.State

/** True unless the state is an established link to the given peer. */
internal class NotPeerState(private val peer: Fingerprint) : suspend (State) -> Boolean {
    /**
     * Any state other than Up, or Up for another peer, yields true.
     */
    override suspend fun invoke(state: State) = (state as? State.Up)?.peer != peer
}
