package now.getlinked.camera.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Whether the phone's camera should be running, decided from one place.
 *
 * It starts when the peer's apps want it and stops, after [linger], once
 * neither the apps nor the preview want it any more. A new demand during
 * that wait cancels the pending stop.
 */
class WebcamDemand(
    private val scope: CoroutineScope,
    private val running: () -> Boolean,
    private val start: () -> Boolean,
    private val stop: () -> Unit,
    private val linger: Duration = LINGER,
) {
    /** The peer's apps hold one of the phone's cameras. */
    var appsUsing: Boolean = false
        private set

    /** The shared-camera preview screen is on screen. */
    var previewOpen: Boolean = false
        private set

    /** Whether we turned the camera on and it has not come back off since. */
    var started: Boolean = false
        private set

    /** The user turned the camera off; a new claim does not turn it back on. */
    private var declined: Boolean = false

    /** A pending stop, owned here so a new demand can cancel it. */
    private var stopping: Job? = null

    fun apps(inUse: Boolean) {
        // Repeated reports return here, so a claim that is already held never clears a decline or
        // retries the start.
        if (inUse == appsUsing) return
        appsUsing = inUse
        if (inUse) {
            stopping?.cancel()
            // Only a fresh claim clears an earlier decline.
            declined = false
            startIfWanted()
        } else {
            settle()
        }
    }

    fun preview(open: Boolean) {
        previewOpen = open
        if (open) {
            stopping?.cancel()
        } else {
            settle()
        }
    }

    /** Tries again to start the camera while the apps still want it. */
    fun retry() {
        if (appsUsing) startIfWanted()
    }

    /** The user pressed the camera toggle. */
    fun manual(on: Boolean) {
        // After a manual toggle the camera is the user's, so settle will not stop it.
        started = false
        declined = !on && appsUsing
        stopping?.cancel()
    }

    /** The camera stopped on its own. */
    fun ended() {
        started = false
        stopping?.cancel()
    }

    private fun startIfWanted() {
        // A camera already running is left alone and not marked started, so settle never stops a
        // camera this class did not turn on.
        if (declined || running()) return
        started = start()
    }

    private fun settle() {
        if (!started || appsUsing || previewOpen) return
        stopping?.cancel()
        stopping = scope.launch {
            delay(linger)
            // The state can change during the wait, so the stop conditions are checked again.
            if (!started || appsUsing || previewOpen) return@launch
            started = false
            stop()
        }
    }

    companion object {
        /** How long the camera stays on after the last demand goes away. */
        val LINGER: Duration = 5.seconds
    }
}
