package now.getlinked.punchhole.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import kotlinx.coroutines.delay
import now.getlinked.punchhole.domain.HaloGeometry
import now.getlinked.punchhole.domain.HaloLooks
import now.getlinked.punchhole.domain.HaloMood
import now.getlinked.punchhole.domain.HaloWave
import kotlin.math.max
import kotlin.math.min

/**
 * The motion for [mood]: whether the head waves, a depth that eases in and out over 400 ms,
 * and, when waving and not [pinned], an endless 4.5 s phase loop.
 */
@Composable
private fun moodMotion(mood: HaloMood, reduceMotion: Boolean, pinned: Float?): MoodMotion {
    var waving by remember { mutableStateOf(false) }
    // Keyed on mood, so a new mood cancels any pending two-second re-check.
    LaunchedEffect(mood) {
        waving = HaloLooks.waves(mood, 0L)
        // A failure re-checks its look once two seconds have passed.
        if (mood == HaloMood.Failed) {
            delay(2000L)
            waving = HaloLooks.waves(mood, 2000L)
        }
    }
    // A pinned phase skips the delayed re-check and uses the look at time zero.
    val on = !reduceMotion && (if (pinned != null) HaloLooks.waves(mood, 0L) else waving)
    // Starts at the first target, so a head that is already waving does not ease in when first
    // shown.
    val depth = remember { Animatable(if (on) 1f else 0f) }
    LaunchedEffect(on) {
        depth.animateTo(if (on) 1f else 0f, tween(400))
    }
    val loop = if (on && pinned == null) {
        rememberInfiniteTransition("wave").animateFloat(
            0f, 1f,
            infiniteRepeatable(tween(4500, easing = LinearEasing)),
            "wave",
        )
    } else {
        null
    }
    return MoodMotion(loop, pinned, depth)
}

/**
 * Draws [content] in one layer faded by [alpha]: fully opaque draws straight through, fully
 * transparent draws nothing.
 */
private fun inOneLayer(scope: DrawScope, g: HaloGeometry, alpha: Float, content: DrawScope.() -> Unit) {
    // Fully opaque content skips the offscreen layer.
    if (alpha >= 1f) {
        scope.content()
        return
    }
    if (alpha <= 0f) return
    // The layer is a square around the origin, reaching past the ring by one stroke width.
    val r = g.reach + g.stroke
    scope.drawIntoCanvas { canvas ->
        canvas.saveLayer(Rect(-r, -r, r, r), Paint().apply { this.alpha = alpha })
        scope.content()
        canvas.restore()
    }
}

/**
 * The deflate scale at progress [p]: a 12% overshoot over the first 30%, then a shrink to the
 * bar (`holeRadius * 0.85`) over the rest.
 */
private fun hideScale(g: HaloGeometry, p: Float): Float {
    val minScale = g.holeRadius * 0.85f / g.outerRadius
    return if (p < 0.3f) {
        1f + 0.12f * FastOutSlowInEasing.transform(p / 0.3f)
    } else {
        val q = FastOutLinearInEasing.transform((p - 0.3f) / 0.7f)
        // Ends exactly at minScale when q is 1 and starts at 1.12 when p is 0.3, so the two phases
        // meet without a jump. For example, holeRadius 20 and outerRadius 40 give minScale 0.425.
        1.12f + (minScale - 1f - 0.12f) * q
    }
}

/** The head as the plate draws it: the ring or whatever the pose has it carrying, then the ears. */
private fun head(scope: DrawScope, g: HaloGeometry, pose: HeadPose) {
    if (pose.hide > 0f) {
        val k = hideScale(g, pose.hide)
        if (pose.ears > 0f) {
            // The feet never move inward past 0.95 of the hole radius, and the ears shrink to 35%
            // of their length by the end of the hide.
            ears(
                scope, g, pose, max(g.outerRadius * k, g.holeRadius * 0.95f),
                (1f - 0.65f * pose.hide) * pose.ears,
            )
        }
        // Once the scaled outer edge fits inside the hole, the ring is no longer drawn at all.
        if (g.outerRadius * k > g.holeRadius) {
            scope.drawCircle(pose.colour, g.ringRadius * k, Offset.Zero, style = Stroke(g.stroke * k))
        }
        return
    }
    if (pose.wave <= 0f) {
        scope.drawCircle(pose.colour, g.ringRadius, Offset.Zero, style = Stroke(g.stroke))
    } else {
        val wave = HaloWave(
            g.ringRadius,
            HaloWave.wavesFor(g.ringRadius, g.ringRadius * 0.8f),
            g.ringRadius * 0.09f * pose.wave,
            pose.wavePhase,
        )
        val path = Path()
        wave.points().forEachIndexed { i, (x, y) ->
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        // Closing the path joins the last wave point back to the first, so the loop has no seam.
        path.close()
        scope.drawPath(
            path, pose.colour,
            style = Stroke(g.stroke * (1f + (1.2f - 1f) * min(pose.wave * 2f, 1f)), join = StrokeJoin.Round),
        )
    }
    if (pose.ears > 0f) {
        for (side in intArrayOf(-1, 1)) {
            antenna(scope, g, pose, side, pose.ears)
        }
    }
}

/**
 * The ears while hiding: each line starts at its foot scaled to [footAt] and runs [length] of
 * the way towards its tip.
 */
private fun ears(
    scope: DrawScope, g: HaloGeometry, pose: HeadPose, footAt: Float, length: Float,
) {
    for (side in intArrayOf(-1, 1)) {
        val at = Offset(side * g.antennaFootX, g.antennaFootY)
        val foot = at * (footAt / g.outerRadius)
        val tip = foot + Offset(side * (g.antennaTipX - g.antennaFootX), g.antennaTipY - g.antennaFootY) * length
        scope.drawLine(
            pose.colour, foot, tip,
            strokeWidth = g.antennaStroke, cap = StrokeCap.Round,
        )
    }
}

/** One antenna, growing from its foot towards its tip on [length]. */
private fun antenna(scope: DrawScope, g: HaloGeometry, pose: HeadPose, side: Int, length: Float) {
    val foot = Offset(side * g.antennaFootX, g.antennaFootY)
    val full = Offset(side * g.antennaTipX, g.antennaTipY)
    scope.drawLine(
        pose.colour, foot, foot + (full - foot) * length,
        strokeWidth = g.antennaStroke, cap = StrokeCap.Round,
    )
}
