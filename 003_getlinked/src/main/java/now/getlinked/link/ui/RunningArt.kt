package now.getlinked.link.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import now.getlinked.designsystem.DuoArtColors
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.punchhole.ui.RequestPunchHoleHalo
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Canvas aspect ratio. */
private const val RUN_RATIO = 1.5f

// The art's own 300×200 drawing board (top-left origin). Every frame is laid
// out against this board, then scaled to fit.
private const val BOARD_WIDTH = 300f
private const val BOARD_HEIGHT = 200f

/**
 * At 64 ground units per stride, this gives a floor scroll of 100 board units per second.
 */
private const val STRIDE_MILLIS = 640

// The runner's centre on the board, its standing height, how far it bobs,
// and the floor line.
private const val RING_X = 165f
private const val STAND_Y = 102f
private const val BOB = 8f
private const val FLOOR_Y = 186f
private const val LEAN = 8f // forward body lean, degrees
private const val DASH = 18f // 18 px dash + 14 px gap = a 32 px ground pattern
private const val GAP = 14f

/** Stride phase drawn when reduced motion is on; also the Compose preview's frame. */
private const val STILL_MOMENT = 0.25f

/** Test tag of the [RunningArt] canvas. */
const val RUNNING_ART_TAG: String = "running-art"

/**
 * The running vignette — a green runner with speed lines behind it over a
 * dashed ground. Visual only: its semantics are cleared, so it contributes no
 * content description.
 *
 * Canvas-drawn vector with no bitmap: the art adapts to light and dark through
 * [DuoArtColors], picked from the theme background. One looping stride animates
 * the run; under reduced motion it freezes at [STILL_MOMENT] instead. [moment]
 * (0..1 of a stride) pins the frame for snapshots and previews, switching the
 * animation off entirely.
 *
 * The art requests the punch-hole halo.
 *
 * @param moment fixed stride phase to draw instead of animating; null animates.
 */
@Composable
fun RunningArt(modifier: Modifier = Modifier, moment: Float? = null) {
    RequestPunchHoleHalo()
    // Backgrounds with luminance below 0.5 take the dark palette.
    val colors = if (MaterialTheme.colorScheme.background.luminance() < 0.5f) DuoArtColors.dark else DuoArtColors.light

    // An explicit moment overrides reduced motion.
    val frozen = moment ?: if (LocalReduceMotion.current) STILL_MOMENT else null
    // The transition exists only while animating. An explicit moment or reduced motion never
    // creates one, so no frame clock keeps ticking for a still frame.
    val firstTransitionOrNull = if (frozen == null) {
        val transition = rememberInfiniteTransition(label = "running")
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(STRIDE_MILLIS, easing = LinearEasing)),
            label = "stride",
        )
    } else {
        null
    }

    Canvas(
        modifier
            .aspectRatio(RUN_RATIO)
            .testTag(RUNNING_ART_TAG)
            .clearAndSetSemantics {},
    ) {
        // The animated value is read inside the draw lambda, so each frame only redraws and does
        // not recompose.
        val stride = firstTransitionOrNull?.value ?: frozen ?: 0f
        // Fit the board to the canvas, centred, then draw it in board space.
        val board = min(size.width / BOARD_WIDTH, size.height / BOARD_HEIGHT)
        // A zero-width or zero-height canvas gives a zero scale; drawing is skipped rather than
        // collapsed to a point.
        if (board <= 0f) return@Canvas
        translate(
            left = (size.width - BOARD_WIDTH * board) / 2f,
            top = (size.height - BOARD_HEIGHT * board) / 2f,
        ) {
            scale(board, board, pivot = Offset.Zero) { run(colors, stride) }
        }
    }
}

/**
 * The shared connecting moment: [RunningArt] over a polite live-region line.
 */
@Composable
fun ConnectingArt(
    label: String,
    modifier: Modifier = Modifier,
    artWidth: Dp = LinkSizes.runningArt,
    moment: Float? = null,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RunningArt(Modifier.width(artWidth), moment)
        Text(
            label,
            Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The compact form for status surfaces: a small [RunningArt] mark beside a
 * polite live-region line.
 */
@Composable
fun ConnectingStrip(label: String, modifier: Modifier = Modifier, moment: Float? = null) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RunningArt(Modifier.width(LinkSizes.runningArtSmall), moment)
        Text(
            label,
            Modifier
                .weight(1f, fill = false)
                .semantics { liveRegion = LiveRegionMode.Polite },
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** The runner: ring body with two raised strokes, arms and legs striding. */
private fun DrawScope.run(c: DuoArtColors, stride: Float) {
    val phase = 2f * PI.toFloat() * stride
    // abs(sin) peaks twice per stride, at 0.25 and 0.75, once for each foot's push-off, and is
    // zero at 0 and 0.5.
    val bob = abs(sin(phase))
    val cx = RING_X
    // The body centre therefore moves between y 94 and 102.
    val cy = STAND_Y - BOB * bob
    ground(c, stride)
    // Ground shadow narrows and fades as the body lifts off the floor.
    drawOval(
        color = c.slate,
        topLeft = Offset(cx - 36f * (1f - 0.2f * bob), 180f),
        size = Size(72f * (1f - 0.2f * bob), 10f),
        alpha = 0.26f * (1f - 0.4f * bob),
    )
    speedLines(c, cx, cy, stride)
    // Pivoting at the floor tilts the head forward while the feet stay near the ground line.
    rotate(degrees = LEAN, pivot = Offset(cx, FLOOR_Y)) { // whole body leans forward about the floor
        // The back limbs are drawn before the ring and the front limbs after it, so the body
        // covers one side and not the other.
        runningLeg(c, cx - 6f, cy, phase, side = -1)
        runningArm(c, Offset(cx - 44f, cy + 4f), phase, side = -1)
        val header = 14f
        drawLine(
            c.green,
            Offset(cx - 20f, cy - 35f),
            Offset(cx - 40f - 4f * bob, cy - 66f + 3f * bob),
            header,
            StrokeCap.Round,
        )
        drawLine(
            c.green,
            Offset(cx + 20f, cy - 35f),
            Offset(cx + 30f - 2f * bob, cy - 70f + 2f * bob),
            header,
            StrokeCap.Round,
        )
        drawCircle(c.green, 40f, Offset(cx, cy), style = Stroke(28f))
        runningLeg(c, cx + 6f, cy, phase, side = 1)
        runningArm(c, Offset(cx + 44f, cy + 4f), phase, side = 1)
    }
}

/** One stride leg: thigh/shin bend on the recovery side, a pill foot at the end. */
private fun DrawScope.runningLeg(c: DuoArtColors, hipX: Float, cy: Float, phase: Float, side: Int) {
    val s = side * sin(phase) // forward strength +1 … back-kick −1
    // Negative values are clamped, so the knee bends only during the half-cycle when the leg
    // swings through.
    val upright = (side * cos(phase)).coerceAtLeast(0f) // 0 plant … 1 top of recovery
    val thigh = radians(42f * s)
    val shin = thigh - radians(85f * upright)
    val hip = Offset(hipX, cy + 40f)
    // Angles are measured from straight down; a positive angle points toward +x, the running
    // direction.
    val knee = hip + Offset(sin(thigh), cos(thigh)) * 23f
    val foot = knee + Offset(sin(shin), cos(shin)) * 23f
    // The far-side limbs are drawn at 75% alpha so they read as behind the body.
    val limb = if (side < 0) c.greenLimb.copy(alpha = 0.75f) else c.greenLimb
    drawLine(limb, hip, knee, 13f, StrokeCap.Round)
    drawLine(limb, knee, foot, 13f, StrokeCap.Round)
    drawRoundRect(limb, Offset(foot.x - 6f, foot.y - 3f), Size(18f, 10f), CornerRadius(5f))
}

/** One swinging arm, opposing the legs, forearm bent forward from the elbow. */
private fun DrawScope.runningArm(c: DuoArtColors, shoulder: Offset, phase: Float, side: Int) {
    // Negating side makes each arm swing against the leg on the same side.
    val swing = -side * sin(phase) // arms oppose the matching leg
    val upper =
        radians(if (side < 0) 35f * swing - 25f else 45f * swing + 5f)
    val elbow = shoulder + Offset(sin(upper), cos(upper)) * 20f
    // (cos, −sin) is the upper-arm direction turned a quarter turn, so the forearm sits at a right
    // angle, pointing forward when the upper arm hangs straight down.
    val hand = elbow + Offset(cos(upper), -sin(upper)) * 18f
    val limb = if (side < 0) c.greenLimb.copy(alpha = 0.75f) else c.greenLimb
    arm(c, limb, shoulder, elbow, hand)
}

/** Three speed lines trailing behind the runner, shortening as they fade. */
private fun DrawScope.speedLines(c: DuoArtColors, cx: Float, cy: Float, stride: Float) {
    val ys = floatArrayOf(-22f, 4f, 30f) // vertical offsets from the body centre
    val lens = floatArrayOf(34f, 50f, 28f)
    for (i in ys.indices) {
        // Per-line phase offset keeps them from moving together.
        val phase = (stride * 2f + i / 3f) % 1f
        // As phase runs 0 to 1, the tail drifts from cx − 64 to cx − 98, the length shrinks to 60%
        // and alpha falls to zero.
        val tail = cx - 64f - 34f * phase
        drawLine(
            c.slate, Offset(tail - lens[i] * (1f - 0.4f * phase), cy + ys[i]),
            Offset(tail, cy + ys[i]), 5f, StrokeCap.Round, alpha = 0.7f * (1f - phase),
        )
    }
}

/**
 * The floor: one dashed line whose dash pattern shifts as the runner strides,
 * driven by the dash path effect's phase.
 */
private fun DrawScope.ground(c: DuoArtColors, stride: Float) {
    // The dash phase advances 64 units (two 32-unit cycles) per stride, so stride 1 matches stride
    // 0 and the loop has no seam.
    val cycle = DASH + GAP
    drawLine(
        color = c.slate,
        start = Offset(16f, FLOOR_Y + 4f),
        end = Offset(284f, FLOOR_Y + 4f),
        strokeWidth = 4f,
        cap = StrokeCap.Round,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(DASH, GAP), phase = cycle * 2f * stride),
        alpha = 0.45f,
    )
}

private fun radians(degrees: Float): Float = degrees * PI.toFloat() / 180f

@Composable
@Preview
private fun RunningArtPreview() {
    // Fixed frame, so the preview shows a stable graphic.
    LinkTheme(LinkDensity.Touch) { RunningArt(moment = STILL_MOMENT) }
}
