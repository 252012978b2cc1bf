/*
 * Reports whether mac access is allowed, which MacPermission is missing if any, and whether a
 * given peer is allowed.
 */
package now.getlinked.remote.ports

import now.getlinked.access.domain.MacPermission
import now.getlinked.link.domain.LinkPeer

interface RemoteAccess {
    val macAllowed: Boolean
    fun missing(): MacPermission?
    fun deviceAllowed(peer: LinkPeer): Boolean
}
