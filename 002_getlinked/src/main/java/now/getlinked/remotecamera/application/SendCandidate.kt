package now.getlinked.remotecamera.application

import now.getlinked.link.ports.send
import now.getlinked.remotecamera.domain.RemoteCameraMessage
import now.getlinked.remotecamera.domain.RemoteCameraMessages

internal suspend fun sendCandidate(viewer: RemoteCameraViewer, session: RemoteCameraViewer.Session, candidate: String, mid: String?, line: Int?) {
    // Drop candidates from a session that is no longer the current one for this peer
    if (viewer.sessions[session.to] !== session) return
    // Sent as an "ice" signal tagged with the viewer role; a null mid or line index is passed
    // through unchanged.
    viewer.link.send(
        session.to,
        RemoteCameraMessages,
        RemoteCameraMessage.Signal("ice", candidate = candidate, mid = mid, line = line, from = "viewer")
    )
}
