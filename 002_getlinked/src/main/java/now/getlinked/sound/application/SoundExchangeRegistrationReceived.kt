/*
 * Extension on any SoundExchange that hands the peer and its message, unchanged, to received.
 */
package now.getlinked.sound.application

import now.getlinked.link.domain.LinkPeer
import now.getlinked.sound.domain.SoundMessage

internal fun SoundExchange<*, *, *, *>.receivedRegistration(
    peer: LinkPeer,
    message: SoundMessage,
) {
    received(peer, message)
}
