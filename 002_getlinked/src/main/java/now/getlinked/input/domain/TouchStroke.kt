package now.getlinked.input.domain

import kotlin.ranges.coerceIn

/**
 * Turns single-contact touch phases into absolute pointer events: down
 * places and presses the primary button, moves place, up places at the
 * lift point and releases. A finger landing while the stroke is still down
 * closes it cleanly first, so a missed UP from the platform can never leave
 * a button held.
 */
class TouchStroke {

    var down: Boolean = false
        private set

    private var lastX = 0f
    private var lastY = 0f

    /**
     * Events for one single-contact snapshot at `x`,`y`, clamped to 0..1.
     */
    fun next(phase: TouchPhase, x: Float, y: Float): List<InputEvent> {
        // Clamping happens before the comparison with the last point, so off-screen drags that
        // clamp to the same spot emit nothing.
        val cx = x.coerceIn(0f, 1f)
        val cy = y.coerceIn(0f, 1f)
        return when (phase) {
            TouchPhase.Down -> {
                // A new finger while still down: close the stale stroke first.
                val close = if (down) listOf(Up) else emptyList()
                place(cx, cy)
                down = true
                // The order is Release (if any), then Place, then Press, so the press lands at the
                // new point.
                close + listOf(InputEvent.Place(cx, cy), Down)
            }
            TouchPhase.Move -> when {
                !down -> emptyList()
                // A repeated point is dropped, so stationary Move reports emit no events.
                cx == lastX && cy == lastY -> emptyList()
                else -> {
                    place(cx, cy)
                    listOf(InputEvent.Place(cx, cy))
                }
            }
            TouchPhase.Up -> {
                // An Up with no stroke down emits nothing, so no stray Release is sent.
                if (!down) {
                    emptyList()
                } else {
                    down = false
                    // Place at the lift point so the click can't land elsewhere.
                    val place = if (cx == lastX && cy == lastY) emptyList()
                    else listOf(InputEvent.Place(cx, cy))
                    place(cx, cy)
                    place + Up
                }
            }
            TouchPhase.Cancel -> {
                if (!down) {
                    emptyList()
                } else {
                    // Cancel releases without a Place, at the last placed point.
                    down = false
                    listOf(Up)
                }
            }
        }
    }

    /** Forget held state without emitting a Release. */
    fun reset() {
        // lastX and lastY are kept, so a later Up at the same point skips its Place.
        down = false
    }

    private fun place(x: Float, y: Float) {
        lastX = x
        lastY = y
    }

    private companion object {
        val Down = InputEvent.Press(MouseButton.Primary)
        val Up = InputEvent.Release(MouseButton.Primary)
    }
}
