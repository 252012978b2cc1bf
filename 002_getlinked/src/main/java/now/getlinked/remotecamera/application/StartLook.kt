/*
 * Starting a look simply delegates the session to the viewer's reachAndStart.
 */
package now.getlinked.remotecamera.application

internal suspend fun startLook(viewer: RemoteCameraViewer, session: RemoteCameraViewer.Session) {
    viewer.reachAndStart(session)
}
