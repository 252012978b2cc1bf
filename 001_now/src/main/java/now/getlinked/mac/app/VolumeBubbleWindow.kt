/*
 * Shows a small volume bubble window at the top right of the default screen for one SoundBubble.
 * The corner position is worked out once from AWT screen bounds and insets, then passed to the
 * Compose window state. The window's localized title is also handed to AllSpacesWindow once its
 * content starts.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import now.getlinked.mac.remote.adapters.AllSpacesWindow
import now.getlinked.sound.application.SoundBubble
import now.getlinked.sound.ui.VolumeBubble
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.window_title_volume
import org.jetbrains.compose.resources.stringResource

/** Window dimensions. */
private const val WIDTH = 266
private const val HEIGHT = 90

/** Inset from the top-right screen edge. */
private const val MARGIN = 12

/** Undecorated, transparent, non-focusable, always-on-top bubble placed at the top right of the
 * default screen, inside its insets. [AllSpacesWindow] is told to follow it by its title. */
@Composable
fun VolumeBubbleWindow(bubble: SoundBubble) {
    // Keyless remember computes this once per composition, so later screen or inset changes don't
    // move the window.
    val position = remember {
        val config = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
        val insets = Toolkit.getDefaultToolkit().getScreenInsets(config)
        val bounds = config.bounds
        // With bounds x 0, width 1440, right inset 0 and top inset 25, x is 1440-0-266-12 = 1162
        // and y is 0+25+12 = 37.
        WindowPosition.Absolute(
            x = (bounds.x + bounds.width - insets.right - WIDTH - MARGIN).dp,
            y = (bounds.y + insets.top + MARGIN).dp,
        )
    }
    val title = stringResource(Res.string.window_title_volume)
    val state = rememberWindowState(position = position, size = DpSize(WIDTH.dp, HEIGHT.dp))
    // Close requests are ignored, so the window stays up until the caller stops composing it.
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
        // Runs once when the content enters composition, using the same title string the window
        // was given.
        LaunchedEffect(Unit) { AllSpacesWindow.follow(title) }
        MacTheme {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                VolumeBubble(bubble.from, bubble.sound.level, bubble.sound.muted)
            }
        }
    }
}
