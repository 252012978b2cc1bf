package now.getlinked.shortcuts.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Watches THIS press on the Initial pass until something resolves it. Returns true once the
 * pointer is lifted, consumed, moved farther than touch slop from [down], or no longer
 * present in the event; otherwise keeps waiting.
 */
internal suspend fun AwaitPointerEventScope.letGo(down: PointerInputChange): Boolean {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // A press missing from the event has left this stream, which counts as resolved.
        val mine = event.changes.firstOrNull { it.id == down.id } ?: return true
        if (!mine.pressed || mine.isConsumed) return true
        // Measured from the original press point, not the previous event, so slow creeping still
        // resolves once the total passes slop.
        if ((mine.position - down.position).getDistance() > viewConfiguration.touchSlop) return true
    }
}
