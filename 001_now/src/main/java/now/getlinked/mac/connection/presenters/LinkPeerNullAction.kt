/*
 * Maps any LinkPeer to null and discards it.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.link.domain.LinkPeer

private object LinkPeerNullAction : (LinkPeer) -> Void? {
    override fun invoke(value: LinkPeer) = null
}
