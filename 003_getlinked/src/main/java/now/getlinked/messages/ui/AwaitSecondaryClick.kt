package now.getlinked.messages.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed

/** Watches pointer events in the [PointerEventPass.Initial] pass; on each secondary (right) button press
 *  it consumes the event's changes and calls [onClick]. */
suspend fun AwaitPointerEventScope.awaitSecondaryClick(onClick: () -> Unit) {
    // Loops until the pointer-input coroutine is cancelled.
    while (true) {
        // The Initial pass runs before children, so they see the right-click already consumed.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
            event.changes.forEach { it.consume() }
            onClick()
        }
    }
}
