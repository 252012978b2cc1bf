/*
 * Forwards a local ICE candidate to the session's peer as a signal message.
 */
package now.getlinked.remotecamera.application

import now.getlinked.remotecamera.domain.RemoteCameraMessage

internal class CandidateAction(
    private val host: WatchedCameraHost,
    private val now: WatchedCameraHost.Session,
    private val candidate: String,
    private val mid: String?,
    private val line: Int?
)
{
    fun execute()
    {
        // A candidate from a session that has since been replaced or ended is dropped, not sent.
        if (host.session != now)
        {
            return
        }

        host.send(now.peer, RemoteCameraMessage.Signal("ice", null, candidate, mid, line, "watched"))
    }
}
