/*
 * Turns key-down events from a remote into TvPlayerEvent callbacks and raises a shared counter
 * whenever a key is handled. Keys it does not map return false, so Compose passes them on.
 */
package now.getlinked.tvplay.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

// Maps remote key presses to player events and bumps the touch counter on every handled key.
internal class TvKeyHandler(
    private val onEvent: (TvPlayerEvent) -> Unit,
    private val touched: MutableIntState,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up events return false, so each press acts only once, on its down edge.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        val trigger = when (keyEvent.key) {
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter,
            Key.MediaPlayPause, Key.MediaPlay, Key.MediaPause, Key.Spacebar,
                -> TvPlayerEvent.Toggle
            // Both seek directions move by 10,000 ms; Left sends SeekBy(-10000).
            Key.DirectionLeft, Key.MediaRewind -> TvPlayerEvent.SeekBy(-10_000L)
            Key.DirectionRight, Key.MediaFastForward -> TvPlayerEvent.SeekBy(10_000L)
            Key.Back, Key.Escape -> TvPlayerEvent.Back
            // Up/Down only summon the controls; no player event is sent.
            Key.DirectionUp, Key.DirectionDown -> {
                touched.intValue = touched.intValue + 1
                null
            }
            else -> return false
        }
        touched.intValue = touched.intValue + 1
        // The trigger is null only for Up and Down, which send no event but still consume the key
        // by returning true.
        trigger?.let { onEvent(it) }
        return true
    }
}
