/*
 * Shows a borderless, transparent, always-on-top confirmation window for as long as the guard's
 * asking flow holds a non-null value. When the value becomes null, the window leaves composition
 * and closes. Enter, Escape, the window close request and the card's buttons all end in either
 * guard.confirm or guard.cancel. Each time the window opens, it raises itself and requests focus
 * so the key handler receives input.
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import org.jetbrains.compose.resources.stringResource
import now.getlinked.quit.application.QuitGuard
import now.getlinked.quit.ui.QuitCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name

/**
 * Padding in dp applied on every side of the card, inside the window.
 */
private const val MARGIN = 24
/**
 * Fixed window width in dp; the height is left as Dp.Unspecified rather than fixed.
 */
private const val WIDTH = 488

@Composable
fun QuitWindow(guard: QuitGuard) {
    val impact by guard.asking.collectAsState()
    // The early return removes the Window from composition whenever asking is null, and gives the
    // card a non-null value otherwise.
    val showing = impact ?: return

    // Keyed on guard, so recompositions reuse the same handler and only a different guard creates
    // a new one.
    val onCloseRequest = remember(guard) { guard::cancel }
    val state = rememberWindowState(
        position = WindowPosition.Aligned(Alignment.Center),
        size = DpSize(WIDTH.dp, Dp.Unspecified),
    )
    val title = stringResource(Res.string.app_name)
    // Enter confirms, Escape cancels
    val onKeyEvent = remember(guard) {
        { event: KeyEvent ->
            when {
                // Only KeyDown is acted on, so one press fires once instead of again on KeyUp;
                // false leaves the event unconsumed.
                event.type != KeyEventType.KeyDown -> false

                event.key == Key.Enter || event.key == Key.NumPadEnter -> {
                    guard.confirm(); true
                }

                event.key == Key.Escape -> {
                    guard.cancel(); true
                }

                else -> false
            }
        }
    }

    Window(
        onCloseRequest = onCloseRequest,
        state = state,
        title = title,
        undecorated = true,
        transparent = true,
        resizable = false,
        alwaysOnTop = true,
        onKeyEvent = onKeyEvent,
    ) {
        // The Unit key runs this once for each appearance of the window, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            bringAppForward()
            window.toFront()
            window.requestFocus()
        }

        MacTheme {
            val modifier = Modifier
                .fillMaxWidth()
                .fitWindowHeight(window)
                .padding(MARGIN.dp)

            Box(modifier, contentAlignment = Alignment.Center) {
                QuitCard(showing, onConfirm = guard::confirm, onCancel = guard::cancel)
            }
        }
    }
}
