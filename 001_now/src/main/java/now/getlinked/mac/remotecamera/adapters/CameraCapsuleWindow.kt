package now.getlinked.mac.remotecamera.adapters

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import javax.swing.SwingUtilities
import now.getlinked.mac.app.MacTheme
import now.getlinked.mac.remote.adapters.AllSpacesWindow
import now.getlinked.remotecamera.ports.WatchIndicator
import now.getlinked.remotecamera.ports.Watching
import now.getlinked.remotecamera.ui.WatchCapsule
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.window_title_camera_in_use
import org.jetbrains.compose.resources.stringResource

/** A small always-on-top panel that shows while the remote is watching, with a way to stop it. */
class CameraCapsuleWindow : WatchIndicator {

    private data class Shown(val watching: Watching, val stop: () -> Unit)

    /**
     * Compose state, so each write recomposes Window; it is written only through onUiThread.
     */
    private var shown by mutableStateOf<Shown?>(null)

    override suspend fun show(watching: Watching, stop: () -> Unit): Boolean {
        /**
         * Returns true even when the change is still queued on the event thread.
         */
        onUiThread { shown = Shown(watching, stop) }
        return true
    }

    override fun update(watching: Watching) {
        // When nothing is shown, this stays a no-op and opens no panel.
        onUiThread { shown = shown?.copy(watching = watching) }
    }

    override fun hide() {
        onUiThread { shown = null }
    }

    /** Plays a system sound through afplay; failures are ignored. */
    override fun chime() {
        // The sound is started but not awaited.
        runCatching { ProcessBuilder("/usr/bin/afplay", CHIME).start() }
    }

    @Composable
    fun Window() {
        // With nothing shown, no window is composed, so hide removes it.
        val showing = shown ?: return
        val title = stringResource(Res.string.window_title_camera_in_use)
        // The unspecified size lets the window fit its content; until then the estimated width
        // places it.
        val state = rememberWindowState(
            position = placement(ESTIMATED_WIDTH),
            size = DpSize(Dp.Unspecified, Dp.Unspecified),
        )
        // The width is NaN until measured, then the capsule is re-centred.
        LaunchedEffect(state.size) {
            if (!state.size.width.value.isNaN()) {
                state.position = placement(state.size.width.value.toInt())
            }
        }
        // Close requests are ignored; only clearing the state removes the panel.
        Window(
            onCloseRequest = {},
            state = state,
            title = title,
            undecorated = true,
            transparent = true,
            resizable = false,
            focusable = false,
            alwaysOnTop = true,
        ) {
            LaunchedEffect(Unit) { AllSpacesWindow.follow(title) }
            MacTheme { WatchCapsule(showing.watching.viewer, showing.watching.video, showing.watching.audio, showing.stop) }
        }
    }

    /** Runs [change] on the Swing event thread, right away if already on it. */
    private fun onUiThread(change: () -> Unit) {
        if (SwingUtilities.isEventDispatchThread()) change() else SwingUtilities.invokeLater(change)
    }

    /** Where the capsule sits: centered at the top of the default screen, below the menu bar. */
    private fun placement(width: Int): WindowPosition {
        val device = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice
        val bounds = device.defaultConfiguration.bounds
        val insets = Toolkit.getDefaultToolkit().getScreenInsets(device.defaultConfiguration)
        // E.g. a 1440-wide screen at x 0 with a 360-wide capsule gives x = 540.
        val x = bounds.x + (bounds.width - width) / 2
        val y = bounds.y + insets.top
        return WindowPosition(x.dp, y.dp)
    }

    private companion object {
        /** A first guess at the width; the position is recomputed once the real size is known. */
        const val ESTIMATED_WIDTH = 360
        const val CHIME = "/System/Library/Sounds/Glass.aiff"
    }
}
