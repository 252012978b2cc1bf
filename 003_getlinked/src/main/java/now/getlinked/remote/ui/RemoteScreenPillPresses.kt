package now.getlinked.remote.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType

/**
 * Reports every press as a tap on the pill. The press is observed on the
 * [PointerEventPass.Initial] pass and never consumed, so it also reaches the
 * content below.
 */
internal suspend fun AwaitPointerEventScope.pillPresses(onEvent: (RemoteScreenEvent) -> Unit) {
    while (true) {
        // On the Initial pass this sees the press before the content below does, so the tap is
        // reported even if that content consumes it.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press) onEvent(RemoteScreenEvent.PillTapped)
    }
}
