/*
 * Ends the watched-camera session when its connection closes, choosing the end reason from whether
 * it failed.
 */
package now.getlinked.remotecamera.application

internal class ClosedSessionAction(
    private val host: WatchedCameraHost,
    private val now: WatchedCameraHost.Session,
    private val failed: Boolean
)
{
    fun execute()
    {
        if (host.session != now)
        {
            return
        }

        host.end(if (failed) "no-path" else "failed")
    }
}
