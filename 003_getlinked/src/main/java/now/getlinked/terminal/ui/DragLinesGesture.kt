/*
 * Turns a single-pointer vertical touch drag into whole-line steps for onLines, then may hand the
 * leftover motion to flingLines as a coroutine stored in flick. Each event is read in the Initial
 * pass, so this handler sees it before descendants do, and changes are consumed only once the drag
 * has passed touch slop. The flick reference is shared state: a new down cancels the previous
 * fling, and a fast enough release replaces it.
 */
package now.getlinked.terminal.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Vertical drag → line deltas reported via [onLines], followed by a momentum fling launched in
 * [scope] when the pointer is released fast enough (at least 10 lines/second).
 *
 * On entry, cancels any in-flight fling in [flick].
 */
internal suspend fun AwaitPointerEventScope.dragLinesGesture(
    flick: Ref.ObjectRef<Job?>,
    lineHeight: Float,
    active: () -> Boolean,
    onLines: (lines: Int, at: Offset) -> Unit,
    scope: CoroutineScope,
) {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    flick.element?.cancel()
    // Mouse input, a non-positive line height (which would break the division below) or an
    // inactive host ends the gesture here, after the old fling has already been cancelled.
    if (down.type == PointerType.Mouse || lineHeight <= 0f || !active()) return
    val velocity = VelocityTracker()
    velocity.addPosition(down.uptimeMillis, down.position)
    var dragging = false
    var accumulator = 0f
    var at = down.position
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.changes.count { it.pressed } > 1) return // more than one pointer down: not a line drag
        val change = event.changes.find { it.id == down.id } ?: return
        // Stop once the host is no longer active.
        if (!active()) return
        if (change.pressed) {
            velocity.addPosition(change.uptimeMillis, change.position)
            at = change.position
            accumulator += change.positionChange().y
            if (!dragging && abs(accumulator) >= viewConfiguration.touchSlop) dragging = true
            if (dragging) {
                // Truncation keeps the sub-line remainder: with lineHeight 20 and accumulator 47,
                // lines is 2 and 7 stays for the next event, and negative drags truncate toward
                // zero the same way.
                val lines = (accumulator / lineHeight).toInt()
                if (lines != 0) {
                    onLines(lines, at)
                    accumulator -= lines * lineHeight
                }
                change.consume()
            }
        } else {
            if (dragging) {
                currentEvent.changes.forEach { it.consume() }
                val flingVelocity = velocity.calculateVelocity().y.coerceIn(
                    -viewConfiguration.maximumFlingVelocity,
                    viewConfiguration.maximumFlingVelocity,
                )
                // The threshold is ten lines per second in pixels, so lineHeight 20 needs at least
                // 200 px/s in either direction.
                if (abs(flingVelocity) >= 10f * lineHeight) {
                    val from = at
                    flick.element = scope.launch {
                        flingLines(accumulator, flingVelocity, active, lineHeight, onLines, from)
                    }
                }
            }
            return
        }
    }
}
