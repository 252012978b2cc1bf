package now.getlinked.mac.remotecamera.adapters

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import now.getlinked.battery.domain.Battery
import now.getlinked.remotecamera.application.WatchedCameraHost
import now.getlinked.remotecamera.presenters.CameraBattery
import now.getlinked.remotecamera.presenters.WatchHost

/**
 * The Mac's side of the watch page: camera and microphone access through macOS, the Mac's own
 * battery (a Mac without one counts as plugged in), and Camera Mode on [host]. The Mac shares no
 * PIN and has no notice or overlay permissions to ask for.
 */
class MacWatchHost(
    private val access: MacCaptureAccess,
    private val host: WatchedCameraHost,
    ownBattery: suspend () -> Battery?,
    scope: CoroutineScope,
    every: Duration = 1.minutes,
) : WatchHost {
    override fun askForAccess(done: (Boolean) -> Unit) =
        access.ask { done(access.status(MacCaptureAccess.Kind.Camera) == ALLOWED) }

    override val sharedPin: Boolean get() = false

    override val battery: StateFlow<CameraBattery> = flow {
        while (true) {
            emit(ownBattery()?.let { CameraBattery(it.level, it.plugged) } ?: CameraBattery(100, true))
            delay(every)
        }
    }.stateIn(scope, SharingStarted.Eagerly, CameraBattery(100, true))

    override val notices: StateFlow<Boolean>? get() = null

    override val overlay: StateFlow<Boolean>? get() = null

    override fun startCameraMode() = host.cameraMode(true)

    private companion object {
        /** `AVAuthorizationStatus` allowed. */
        const val ALLOWED = 3L
    }
}
