package now.getlinked.remote.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Moves the pill along the bar while it is dragged, and reports the final
 * position through the latest move callback when the drag ends.
 */
private class RemotePillDrag(
    private val movedDelegate: State<(Float) -> Unit>,
    private val liveDelegate: MutableState<Float>,
    private val width: Int,
    private val onEvent: (RemoteScreenEvent) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The position is a fraction from 0 to 1, and a drag across 80% of the width spans the
        // whole range. For a width of 500 px, travel is 400 px, so a 40 px drag moves it by 0.1.
        // Clamping the width to at least 1 prevents a division by zero.
        detectHorizontalDragGestures(
            onDragStart = { onEvent(RemoteScreenEvent.PillTapped) },
            onDragEnd = { movedDelegate.value(liveDelegate.value) },
            onHorizontalDrag = { change, amount ->
                change.consume()
                // The full range of the position spans 80% of the width.
                val travel = (width.coerceAtLeast(1) * 0.8f)
                liveDelegate.value = (liveDelegate.value + amount / travel).coerceIn(0f, 1f)
            },
        )
    }
}
