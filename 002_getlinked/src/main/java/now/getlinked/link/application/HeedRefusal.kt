package now.getlinked.link.application

import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.Refusal

/**
 * Once the session has closed, a refusal from its peer is recorded as that peer's reach failure,
 * unless another session to the peer is open.
 */
internal suspend fun PeerLinks.heedRefusal(session: LinkSession) {
    session.awaitClosed()
    val to = session.peer?.fingerprint ?: return
    val refusal = Refusal.of(session.closedWith) ?: return
    // Refused is only recorded with no open session, replacing any earlier failure for this peer.
    if (openPeer(to) == null) failures.update {
        it + (to to ReachFailure.Refused(refusal))
    }
}
