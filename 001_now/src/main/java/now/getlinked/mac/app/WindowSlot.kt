package now.getlinked.mac.app

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import now.getlinked.telemetry.application.Telemetry

/** A window together with its visibility. Every [show] also bumps [focusRequests], so the window
 * can focus itself again whenever it is asked to show, even while it is already open. */
class WindowSlot(private val screen: String? = null) {
    var open by mutableStateOf(false)
        private set
    var focusRequests by mutableStateOf(0)
        private set

    fun show() {
        // Logged on every show, even while already open; a null screen logs nothing.
        screen?.let(Telemetry::screen)
        open = true
        // Bumped even when already open, so effects keyed on it run again.
        focusRequests++
    }

    fun close() {
        open = false
    }
}
