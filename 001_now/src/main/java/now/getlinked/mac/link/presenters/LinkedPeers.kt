/*
 * Pairs each peer in the receiver list, in order, with whether its fingerprint is among the
 * connected peers and with its stored linkedAt entry.
 */
package now.getlinked.mac.link.presenters

import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.mac.settings.ports.MacSettings

internal suspend fun List<LinkPeer>.linkedPeers(connected: List<LinkPeer>, settings: MacSettings): List<LinkedPeer> {
    // A set keeps each online check cheap.
    val online = connected.map { it.fingerprint }.toSet()
    return map { peer ->
        LinkedPeer(peer, peer.fingerprint in online, settings.linkedAt[peer.fingerprint.value])
    }
}
