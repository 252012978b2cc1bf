/*
 * Reacts to each watch-settings value by adjusting the current session, then always resends info
 * to all.
 */
package now.getlinked.remotecamera.application

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.remotecamera.domain.WatchAccess
import now.getlinked.remotecamera.domain.WatchSettings

internal class RulesCollector(
    private val host: WatchedCameraHost
) : FlowCollector<WatchSettings>
{
    override suspend fun emit(value: WatchSettings)
    {
        val now = host.session

        // Nobody access ends the session only when cameraMode is false; otherwise talk that is on
        // is switched off if settings disable it.
        if (now != null && now.cameraMode == false && value.access == WatchAccess.Nobody)
        {
            host.end("off")
        }
        else if (now != null && value.talk == false && now.talk)
        {
            host.talk(now, false)
        }

        host.sendInfoToAll()
    }
}
