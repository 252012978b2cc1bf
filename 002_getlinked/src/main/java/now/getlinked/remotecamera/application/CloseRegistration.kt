/*
 * Tears down a peer's remote camera view when its link registration closes.
 */
package now.getlinked.remotecamera.application

import now.getlinked.link.domain.LinkPeer

internal suspend fun closeRegistration(viewer: RemoteCameraViewer, peer: LinkPeer) {
    viewer.closeSession(peer.fingerprint)
    // The view's first field is cleared; Idle stays Idle, while any other phase becomes Ended with
    // reason "link".
    viewer.change(peer.fingerprint) { view ->
        view.copy(
            null,
            if (view.phase == RemoteCameraViewer.Phase.Idle) view.phase else RemoteCameraViewer.Phase.Ended("link")
        )
    }
}
