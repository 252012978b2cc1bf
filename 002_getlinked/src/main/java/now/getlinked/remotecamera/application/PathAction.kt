/*
 * Marks the current session live the first time a connected path is reported, so its state is sent
 * only once.
 */
package now.getlinked.remotecamera.application

internal class PathAction(
    private val host: WatchedCameraHost,
    private val now: WatchedCameraHost.Session,
    private val connected: Boolean
)
{
    fun execute()
    {
        if (host.session != now)
        {
            return
        }

        if (!connected || now.live)
        {
            return
        }

        now.live = true
        host.sendState(now)
    }
}
