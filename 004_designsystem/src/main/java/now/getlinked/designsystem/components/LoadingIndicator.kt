package now.getlinked.designsystem.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.unit.Dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LocalReduceMotion

private const val TURN_MS = 1600
private const val BREATH_MS = 650
private const val LOBES = 7
private const val STEPS = 140
private const val LOBE_MIN = 0.08f
private const val LOBE_MAX = 0.22f

/**
 * The LINK loading mark — a soft seven-lobed bloom that turns and breathes.
 *
 * The glyph is just seven sine lobes around a circle; driving the lobe depth
 * with the breath gives the shape a living, gently rotating cadence. With
 * reduce motion the bloom holds a static form and only keeps turning. The
 * indicator is exposed as an indeterminate progress signal, so screen readers
 * still get the "loading" role from the progress range.
 */
@Composable
public fun LoadingIndicator(
    color: Color,
    modifier: Modifier = Modifier,
    size: Dp = LinkSpacing.s6,
) {
    val reduceMotion = LocalReduceMotion.current
    val transition = rememberInfiniteTransition(label = "loading")
    val turn by transition.animateFloat(
        0f,
        360f,
        infiniteRepeatable(tween(TURN_MS, easing = LinearEasing)),
        label = "turn",
    )
    // Reverse makes the lobes ease back out instead of snapping flat at each cycle.
    val breath by transition.animateFloat(
        0f,
        1f,
        infiniteRepeatable(tween(BREATH_MS), RepeatMode.Reverse),
        label = "breath",
    )

    Canvas(
        modifier
            .size(size)
            .semantics { progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate },
    ) {
        // minDimension keeps the bloom inside a non-square canvas.
        val radius = this.size.minDimension / 2f
        val centre = Offset(this.size.width / 2f, this.size.height / 2f)
        val depth = if (reduceMotion) {
            LOBE_MIN
        } else {
            // Breath 0 to 1 maps depth from 0.08 to 0.22, so breath 0.5 gives 0.15.
            LOBE_MIN + (LOBE_MAX - LOBE_MIN) * breath
        }
        val path = Path()
        // The range is inclusive, so the last sample at 2π lands on the first point and the
        // outline meets itself before close.
        for (i in 0..STEPS) {
            // 140 steps over 7 lobes gives 20 samples per lobe.
            val angle = 2.0 * PI * i / STEPS
            // The wave runs from 1 - depth in the troughs to exactly 1 at the peaks, so the bloom
            // never reaches past the radius. At depth 0.08 the edge swings between 0.92 and 1.0 of
            // the radius.
            val wave = (1.0 - depth) + depth * (0.5 + 0.5 * cos(LOBES * angle))
            val r = radius * wave.toFloat()
            val point = Offset(
                centre.x + r * cos(angle).toFloat(),
                centre.y + r * sin(angle).toFloat(),
            )
            if (i == 0) {
                path.moveTo(point.x, point.y)
            } else {
                path.lineTo(point.x, point.y)
            }
        }
        path.close()
        withTransform({ rotate(turn, centre) }) {
            drawPath(path, color)
        }
    }
}
