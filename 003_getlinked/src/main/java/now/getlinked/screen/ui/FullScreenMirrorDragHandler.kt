/*
 * Lets the user drag a pill around, writing its clamped offset into shared state on every drag
 * event; pill size is read from its state each time, so size changes apply at once.
 */
package now.getlinked.screen.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

internal class FullScreenMirrorDragHandler(
    private val movedDelegate: MutableState<Offset>,
    private val room: Constraints,
    private val pillDelegate: MutableState<IntSize>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only onDrag is handled, so start, end and cancel leave the offset as it is.
        detectDragGestures(onDrag = { change, amount ->
            change.consume()
            // Clamp the stored offset before adding the drag, then clamp the result.
            movedDelegate.value =
                clampOffset(room, pillDelegate.value, clampOffset(room, pillDelegate.value, movedDelegate.value) + amount)
        })
    }
}
