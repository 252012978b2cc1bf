/*
 * Forwards a listed link peer to the viewer's own list handling.
 */
package now.getlinked.remotecamera.application

import now.getlinked.link.domain.LinkPeer

internal suspend fun listRegistration(viewer: RemoteCameraViewer, peer: LinkPeer) {
    viewer.list(peer)
}
