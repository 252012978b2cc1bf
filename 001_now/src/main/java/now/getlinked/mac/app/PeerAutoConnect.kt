/*
 * Adapts the app's peer links into a suspending function that connects to a peer by fingerprint
 * and returns the outcome as a Reach of LinkPeer.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.Reach

internal class PeerAutoConnect(private val app: MacApp) : suspend (Fingerprint, Boolean) -> Reach<LinkPeer> {

    /**
     * The Boolean goes through unchanged as the second argument of connectByItself.
     */
    override suspend fun invoke(mac: Fingerprint, from: Boolean): Reach<LinkPeer> =
        app.peerLinks.connectByItself(mac, from)
}
