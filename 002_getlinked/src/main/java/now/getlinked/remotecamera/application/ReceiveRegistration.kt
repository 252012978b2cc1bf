/*
 * Hands each remote camera message from a link peer to the viewer's received handler, unchanged.
 */
package now.getlinked.remotecamera.application

import now.getlinked.link.domain.LinkPeer
import now.getlinked.remotecamera.domain.RemoteCameraMessage

internal suspend fun receiveRegistration(viewer: RemoteCameraViewer, peer: LinkPeer, message: RemoteCameraMessage) {
    viewer.received(peer, message)
}
