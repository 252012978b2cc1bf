package now.getlinked.remotecamera.application

import now.getlinked.link.ports.send
import now.getlinked.remotecamera.domain.RemoteCameraMessage
import now.getlinked.remotecamera.domain.RemoteCameraMessages

internal suspend fun sendClosed(viewer: RemoteCameraViewer, session: RemoteCameraViewer.Session, failed: Boolean) {
    // Only the current session for this peer may stop and end the view
    if (viewer.sessions[session.to] !== session) return
    // The peer is told to stop before the view is marked ended locally.
    viewer.link.send(session.to, RemoteCameraMessages, RemoteCameraMessage.Stop)
    viewer.ended(session.to, if (failed) "no-path" else "failed")
}
