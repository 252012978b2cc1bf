/*
 * True only when a peer is present and locked is true.
 */
package now.getlinked.remote.application

import now.getlinked.link.domain.LinkPeer

public fun shouldKeepLit(peer: LinkPeer?, locked: Boolean): Boolean = peer != null && locked
