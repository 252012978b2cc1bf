package now.getlinked.punchhole.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.hypot
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.punchhole.application.HaloHead
import now.getlinked.punchhole.domain.PunchHole

/**
 * Where the bubble goes: to the right of the hole if it fits there, otherwise to its left, and
 * below it. Clamped into the given bounds.
 */
private fun placeBubble(
        at: PunchHole,
        ring: Float,
        point: Offset,
        tail: Float,
        margin: Float,
        width: Float,
        height: Float,
        clear: Float,
): BubblePlace {
        // The bubble's width and height.
        val w = point.x
        val h = point.y
        // Just outside the ring.
        val gap = ring * 0.75f
        val right = at.centerX + gap + w + margin <= width
        // The upper bound is raised to margin because coerceIn throws when its maximum is below
        // its minimum, which happens once the bubble is wider than width minus two margins. Such a
        // bubble is pinned at the left margin.
        val left = (if (right) at.centerX + gap else at.centerX - gap - w)
                .coerceIn(margin, (width - margin - w).coerceAtLeast(margin))
        // Under the hole.
        val drawn = maxOf(at.centerY + gap + tail, maxOf(clear, margin))
        // The result never goes below margin, since drawn is at least margin and so is the cap. A
        // bubble taller than the space is pinned at the top margin and overflows at the bottom.
        val top = drawn
                .coerceAtMost((height - margin - h).coerceAtLeast(margin))
        val rect = Rect(left, top, left + w, top + h)
        // How far in from the bubble's near edge the tail starts.
        val fromRight = minOf(w / 3f, tail * 1.6f)
        // The tip sits on the top edge, on the side nearer the hole. With w 300 and tail 20, it is
        // 32 in from that edge.
        val tip = Offset(if (right) rect.left + fromRight else rect.right - fromRight, rect.top)
        return BubblePlace(rect, tip, towards(at, tip, ring * 1.15f), Offset(1f, 0f))
}

/**
 * The point at distance [clear] from the hole's centre in the direction of [point], but never
 * further than 90% of the way to it.
 */
private fun towards(at: PunchHole, point: Offset, clear: Float): Offset {
        val dx = point.x - at.centerX
        val dy = point.y - at.centerY
        // The floor of 1 avoids dividing by zero when the point sits on the centre, which then
        // yields the centre itself.
        val len = hypot(dx, dy).coerceAtLeast(1f)
        // Whichever is nearer: the ring, or just short of the point.
        val reach = minOf(clear, len * 0.9f)
        // With centre (100, 100), clear 30 and point (100, 200), len is 100 and the result is
        // (100, 130). With point (100, 120), reach is 18 and the result is (100, 118).
        return Offset(at.centerX + dx / len * reach, at.centerY + dy / len * reach)
}

/**
 * The halo's poop: fades in while [poop] is set and fades out once it is cleared.
 */
@Composable
fun HaloPoop(
        poop: HaloHead.Poop?,
        dropFrom: Float?,
        onLanded: () -> Unit,
        modifier: Modifier = Modifier,
        /** The floor the poop rests on, if any. */
        floor: Float? = null,
        /** The clock the drop's elapsed time is read from. */
        clock: () -> Long = remember { { 0L } },
) {
        val reduceMotion = LocalReduceMotion.current
        // Hold the poop for as long as its fade-out runs.
        var last by remember { mutableStateOf(poop) }
        if (poop != null) last = poop
        val alpha = animateFloatAsState(
                targetValue = if (poop != null) 1f else 0f,
                animationSpec = if (reduceMotion) snap() else tween(400),
                label = "poop",
        )
        val shown = last ?: return
        // Once the fade-out has finished, nothing is drawn, though last still holds the old poop.
        if (poop == null && alpha.value == 0f) return
        val density = LocalDensity.current
        val size = with(density) { POOP_SIZE.toPx() }
        // The navigation bar's bottom inset.
        val bottomInset = WindowInsets.navigationBars.getBottom(density).toFloat()
        // Time since this poop was dropped, kept per drop; Long.MAX_VALUE once it has landed or
        // when motion is reduced.
        val since = remember(shown.droppedAt) {
                // Keyed on droppedAt, so the clock is read once per drop, not on each
                // recomposition.
                mutableLongStateOf(if (shown.landed || reduceMotion) Long.MAX_VALUE else (clock() - shown.droppedAt))
        }
        BoxWithConstraints(modifier.fillMaxSize()) {
        }
}
