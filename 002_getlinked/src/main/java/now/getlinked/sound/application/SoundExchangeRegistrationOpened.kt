package now.getlinked.sound.application

import now.getlinked.link.domain.LinkPeer

internal fun SoundExchange<*, *, *, *>.openedRegistration(
    peer: LinkPeer,
) {
    // Drop what was last sent so the peer is told afresh.
    lastSent.remove(peer.fingerprint)
    // Must follow the removal above, or the peer isn't told afresh.
    tell(peer.fingerprint)
}
