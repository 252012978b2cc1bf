package now.getlinked.settings.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

// Runs `next` on a key-down of Enter or NumPadEnter and reports the event as handled.
internal class EnterKeyHandler(
    private val next: () -> Unit,
) : (KeyEvent) -> Boolean {
    /**
     * Only key-down counts, so one press runs `next` once rather than again on key-up; other keys
     * return false.
     */
    override fun invoke(event: KeyEvent): Boolean =
        if (event.type == KeyEventType.KeyDown && (event.key == Key.Enter || event.key == Key.NumPadEnter)) {
            next()
            true
        } else {
            false
        }
}
