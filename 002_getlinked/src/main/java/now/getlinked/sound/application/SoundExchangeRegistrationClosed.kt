/*
 * Extension on any SoundExchange that passes the peer's fingerprint to forget and does nothing
 * else.
 */
package now.getlinked.sound.application

import now.getlinked.link.domain.LinkPeer

internal fun SoundExchange<*, *, *, *>.closedRegistration(
    peer: LinkPeer,
) {
    forget(peer.fingerprint)
}
