/*
 * Shows a borderless, always-on-top popup whenever the ringer reports a device ringing, reading
 * the ring state through collectAsState. When that state is null the composable returns before
 * creating the window, so the popup goes away as soon as ringing stops. Closing the window, a key
 * press, and the card's stop action all end in stopHere on the same ringer. Once the window opens,
 * a one-time effect moves it to the current space and gives it focus.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import now.getlinked.find.ui.MacRingCard
import now.getlinked.mac.googlehome.adapters.MacHomeRinger
import now.getlinked.mac.remote.adapters.AllSpacesWindow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_ring_looking
import org.jetbrains.compose.resources.stringResource

/**
 * With a 408 dp wide window and 24 dp padding on each side, the card gets 408 - 2 × 24 = 360 dp
 * across.
 */
private const val MARGIN = 24
private const val WIDTH = 408

@Composable
fun HomeRingWindow(ringer: MacHomeRinger) {
    // Null when silent: the window is then not even composed, so nothing opens.
    val ring by ringer.ring.collectAsState()
    val device = ring ?: return
    val title = stringResource(Res.string.mac_ring_looking, device.name)
    // Remembered per ringer so the close handler passed to Window keeps the same identity across
    // recompositions.
    val stop = remember(ringer) { ringer::stopHere }
    // Only the width is fixed here. The height stays unspecified and is fitted to the content
    // below.
    val windowState = rememberWindowState(
        position = WindowPosition.Aligned(Alignment.Center),
        size = DpSize(WIDTH.dp, Dp.Unspecified),
    )

    // Any key press stops the ring; every key event is consumed.
    val onKey = remember(ringer) { { event: KeyEvent ->
        if (event.type == KeyEventType.KeyDown) ringer.stopHere()
        true
    } }

    Window(
        onCloseRequest = stop,
        state = windowState,
        title = title,
        undecorated = true,
        transparent = true,
        resizable = false,
        alwaysOnTop = true,
        onPreviewKeyEvent = onKey,
    ) {
        // Brings the window to the current space, in front and focused once it opens.
        val present = remember(title) { suspend {
            AllSpacesWindow.follow(title)
            bringAppForward()
            window.toFront()
            window.requestFocus()
        } }
        LaunchedEffect(Unit) { present() }

        MacTheme {
            // Fills the window width, fits the window height to the content and
            // centers the card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fitWindowHeight(window)
                    .padding(MARGIN.dp),
                contentAlignment = Alignment.Center,
            ) {
                MacRingCard(
                    name = device.name,
                    onStop = ringer::stopHere,
                )
            }
        }
    }
}
