package now.getlinked.mac.remote.adapters

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import javax.swing.SwingUtilities
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.app.MacTheme
import now.getlinked.remote.ports.RemoteIndicator
import now.getlinked.remote.ui.RemoteIndicatorCapsule
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.window_title_control_indicator
import org.jetbrains.compose.resources.stringResource

/**
 * Floating [RemoteIndicatorCapsule] window shown while a control session is live.
 * [show]/[hide] may be called from any thread; the state change is posted to
 * Swing's event queue.
 *
 * The window sits in the bottom-left corner of the default screen, above the
 * screen insets.
 */
class IndicatorWindow : RemoteIndicator {

    /** What to render while a control session is live: the peer's name and its stop hook. */
    private data class Shown(val name: String, val stop: () -> Unit)

    // Mutated only on the EDT, read by the composition.
    private var shown by mutableStateOf<Shown?>(null)

    /**
     * A second show replaces the name and stop hook without hiding first.
     */
    override fun show(device: LinkPeer, stop: () -> Unit) = onUiThread {
        shown = Shown(device.name, stop)
    }

    override fun hide() = onUiThread {
        shown = null
    }

    @Composable
    fun Window() {
        // When hidden, nothing below is composed, so the window and its remembered state are
        // dropped; the next show starts from the estimated placement again.
        val current = shown ?: return
        val title = stringResource(Res.string.window_title_control_indicator)
        // Initial position uses the estimated height until the capsule is measured.
        val state = rememberWindowState(
            position = placement(ESTIMATED_HEIGHT),
            size = DpSize(Dp.Unspecified, Dp.Unspecified),
        )
        // The capsule's measured size, applied to the window state once known.
        var contentSize by remember { mutableStateOf(DpSize.Unspecified) }
        // Keyed on the measured size, so every capsule resize (e.g. a longer name) resizes the
        // window; the unspecified starting value is ignored.
        LaunchedEffect(contentSize) {
            if (contentSize.isSpecified) state.size = contentSize
        }
        LaunchedEffect(state.size) {
            // Re-anchor to the bottom edge once the window height is known.
            if (!state.size.height.value.isNaN()) {
                // Dp.Unspecified is NaN, so this skips the unsized state. With screen bounds y=0,
                // height=900, bottom inset 0 and height 36: y = 900 - 0 - 6 - 36 = 858.
                state.position = placement(state.size.height.value.toInt())
            }
        }
        // Close requests are ignored, so the window is removed only by hide().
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
            // Have the indicator window follow across all spaces.
            LaunchedEffect(Unit) { AllSpacesWindow.follow(title) }

            // Read inside the window so px-to-dp conversion uses this window's density.
            val density = LocalDensity.current
            MacTheme {
                // The root Box wraps the capsule so its measured size drives the window size.
                Box(
                    Modifier
                        .wrapContentSize(Alignment.TopStart, unbounded = true)
                        .onSizeChanged { size ->
                            contentSize = with(density) { DpSize(size.width.toDp(), size.height.toDp()) }
                        }
                ) {
                    RemoteIndicatorCapsule(
                        current.name,
                        current.stop,
                    )
                }
            }
        }
    }

    /** Runs [change] on the EDT, inline when it's already there. */
    private fun onUiThread(change: () -> Unit) {
        // Off the EDT, invokeLater keeps calls in order, so show followed by hide ends hidden.
        if (SwingUtilities.isEventDispatchThread()) change() else SwingUtilities.invokeLater { change() }
    }

    /**
     * Bottom-left position on the default screen for a window of [height],
     * kept [GAP] away from the left and bottom edges inside the screen insets.
     */
    private fun placement(height: Int): WindowPosition {
        val config = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .defaultScreenDevice.defaultConfiguration
        val bounds = config.bounds
        // Insets keep the capsule clear of screen areas reserved by the system.
        val insets = Toolkit.getDefaultToolkit().getScreenInsets(config)
        return WindowPosition(
            x = (bounds.x + insets.left + GAP).dp,
            y = (bounds.y + bounds.height - insets.bottom - GAP - height).dp,
        )
    }

    private companion object {
        /** Approx. capsule height, for initial bottom-anchoring before it's measured. */
        private const val ESTIMATED_HEIGHT = 36

        /** The capsule's distance from the screen's left and bottom edges. */
        private const val GAP = 6
    }
}
