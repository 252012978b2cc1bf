package now.getlinked.punchhole.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import now.getlinked.designsystem.PunchHoleSizes
import now.getlinked.punchhole.application.HaloHead

/** The content of the poop's box: it falls from [dropFrom] to its rest, hops once and settles. */
@Composable
private fun BoxWithConstraintsScope.haloPoop(
    dropFrom: Float?,
    floor: Float?,
    bottomInset: Float,
    density: Density,
    size: Float,
    poop: HaloHead.Poop,
    reduceMotion: Boolean,
    since: MutableLongState,
    clock: () -> Long,
    onLanded: () -> Unit,
    shown: HaloHead.Poop,
    alpha: State<Float>,
) {
    val width = constraints.maxWidth.toFloat()
    val height = constraints.maxHeight.toFloat()
    // The drop starts inside the box.
    val from = (dropFrom ?: 0f).coerceIn(0f, height)
    // Rest on the given floor, or above the bottom inset when there is none; never above the start.
    val fall = floor?.minus(size * 2.9f / 10f)
       ?: with(density) { height - bottomInset - PunchHoleSizes.poopRest.toPx() - size / 2f }
    val rest = fall.coerceAtLeast(from)
    val fallPx = with(density) { GRAVITY.toPx() }
    // Free-fall time t = sqrt(2d/g), with g taken as px per second squared. At density 1, a 300px
    // drop takes sqrt(600/2400) s = 500ms. The clamp keeps even a zero drop at 250ms, so fallMs is
    // never zero in haloPoopFallY.
    val fallMs = (sqrt(2f * (rest - from).coerceAtLeast(0f) / fallPx) * 1_000)
       .roundToInt().coerceIn(250, 1_200)
    LaunchedEffect(poop) {
        val start = clock()
        if (reduceMotion) {
           // Jumps past the 400ms hop window, so the glyph draws at rest with no hop or squash.
           since.longValue = fallMs.toLong() + 420
           onLanded()
           return@LaunchedEffect
        }
        while (true) {
           withFrameMillis { since.longValue = clock() - start }
           val t = since.longValue
           // Stops once the hop window has passed. since keeps its last value, so later frames
           // draw the settled pose.
           if (t > fallMs + 400) break
        }
        onLanded()
    }

    // When the box is narrower than two sizes, the upper bound is raised to size so coerceIn
    // always gets a valid range.
    val x = (shown.x * width).coerceIn(size, (width - size).coerceAtLeast(size))
    val hop = with(density) { PunchHoleSizes.poopHop.toPx() }
    Canvas(Modifier.fillMaxSize()) {
        // Falls, then within 400ms of landing hops once and squashes with a damped wobble.
        val t = since.longValue - fallMs
        val live = t in 0..400
        // Ramps to a full squash at 70ms, then damps. At t = 70 it scales 1.3 wide and 0.65 tall.
        // Negative values of the cosine stretch the glyph instead of squashing it.
        val squash = if (!live)   0f
           else if (t < 70)   t / 70f
           else   exp(-(t - 70) / 80f) * cos((t - 70) / 35f)
        // The hop is half a sine over 320ms, reaching its highest point of hop px at t = 160.
        val y = haloPoopFallY(from, rest, fallMs, since) - hop * (if (live)   sin(PI.toFloat() * (t / 320f).coerceIn(0f, 1f))   else   0f)
        // Squash it about its own feet: scale around the bottom of the glyph, not its middle.
        val feet = Offset(x, y + size / 2f)
        withTransform({ scale(1f + squash * 0.3f, 1f - squash * 0.35f, feet) }) {
           poop(Offset(x, y), size, alpha.value)
        }
    }
    // An empty box following the fall, carrying the test tag and the landed semantics.
    Box(
       Modifier.offset {
           // Read in the placement phase, so the box follows the fall without recomposing.
           IntOffset(
              (x - size / 2f).roundToInt(),
              (haloPoopFallY(from, rest, fallMs, since) - size / 2f).roundToInt(),
           )
       }.size(POOP_SIZE).testTag("punch-hole-poop").semantics { poopLanded = shown.landed },
    )
}

private fun haloPoopFallY(from: Float, rest: Float, fallMs: Int, since: MutableLongState) = from +    (rest - from) * GravityEasing.transform((since.longValue.toFloat() / fallMs).coerceIn(0f, 1f))

private val PoopBrown = Color(0xFF7A4B2A)

private val PoopShade = Color(0xFF4E2F1A)

private val PoopShine = Color(0xFFFFFFFF)

private val POOP_SIZE = 48.dp

private val GRAVITY = 2_400.dp

private val GravityEasing: Easing = CubicBezierEasing(0.54f, 0f, 0.88f, 0.5f)

private fun poopBody(
    origin: Offset,
    s: Float,
    drawScope: DrawScope,
    alpha: Float,
    outline: Stroke,
    width: Float,
    height: Float,
    bottom: Float,
) {
    // The oval's bottom sits bottom px above the glyph's bottom edge at origin.y + s / 2.
    val topLeft = Offset(origin.x - width / 2f, origin.y + s / 2f - bottom - height)
    drawScope.drawOval(PoopBrown, topLeft, Size(width, height), alpha)
    drawScope.drawOval(PoopShade, topLeft, Size(width, height), alpha, outline)
    // A small highlight toward the top left.
    val shine = Offset(topLeft.x + width * 0.20f, topLeft.y + height * 0.18f)
    drawScope.drawOval(
       PoopShine, shine, Size(width * 0.22f, height * 0.22f), alpha = alpha,
    )
}
