/*
 * Clears the video flag of the still-current session after its camera is lost, then redisplays and
 * resends its state.
 */
package now.getlinked.remotecamera.application

internal class CameraLostAction(
    private val host: WatchedCameraHost,
    private val now: WatchedCameraHost.Session
)
{
    fun execute()
    {
        if (host.session != now)
        {
            return
        }

        if (!now.video)
        {
            return
        }

        now.video = false
        host.show(now)
        host.sendState(now)
    }
}
