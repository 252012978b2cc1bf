package now.getlinked.screen.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import now.getlinked.input.domain.TouchPhase

/**
 * Where this device's finger is on the mirrored screen right now, kept as observable state so the
 * screen can draw a trace of it.
 */
class TouchTrace {
    /** The finger's last reported position; null until the first touch. */
    var at: Pair<Float, Float>? by mutableStateOf(null)

    /** Whether the finger is in contact (down or moving), and so whether to draw it at all. */
    var down: Boolean by mutableStateOf(false)

    /**
     * Position is stored on every phase, including the lift, so the last point stays known; only
     * down decides whether it is drawn.
     */
    fun follow(phase: TouchPhase, x: Float, y: Float) {
        at = x to y
        // Any phase other than Down or Move clears down.
        down = phase == TouchPhase.Down || phase == TouchPhase.Move
    }
}
