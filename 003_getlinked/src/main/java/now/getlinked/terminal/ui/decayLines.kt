package now.getlinked.terminal.ui

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

/**
 * Carries a fling's velocity into the terminal's own scroll-back: decays [speed] px/s and emits
 * whole lines through [onLines] until friction stops it (or [active] turns false).
 * [carried] is the leftover fraction of a line to start from.
 */
internal suspend fun flingLines(
    carried: Float,
    speed: Float,
    active: () -> Boolean,
    lineHeight: Float,
    onLines: (lines: Int, at: Offset) -> Unit,
    from: Offset,
) {
    val prev = Ref.FloatRef()
    val acc = Ref.FloatRef()
    // Starts from the leftover fraction of a line passed in by the caller.
    acc.element = carried
    AnimationState(0f, speed).animateDecay(exponentialDecay<Float>(frictionMultiplier = 2.0f), false) {
        if (!active()) cancelAnimation()
        // Adds only this frame's change in distance.
        acc.element += value - prev.element
        prev.element = value
        // toInt truncates toward zero, so negative flings give negative counts. With lineHeight 20
        // and acc 47, this emits 2 lines and keeps 7.
        val lines = (acc.element / lineHeight).toInt()
        if (lines != 0) {
            onLines(lines, from)
            acc.element -= lines * lineHeight
        }
    }
}
