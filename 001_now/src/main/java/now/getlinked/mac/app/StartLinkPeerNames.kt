/*
 * Pairs each link peer with the display name that named resolves from a device-name map.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.connection.presenters.named

internal val startLinkPeerNames: suspend (
    List<LinkPeer>,
    Pair<Boolean, Map<String, String>>,
) -> List<Pair<LinkPeer, String>> = { peers, (_, deviceNames) ->
    peers.map { it to it.named(deviceNames).name }
}
