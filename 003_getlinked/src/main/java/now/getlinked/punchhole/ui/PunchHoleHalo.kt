package now.getlinked.punchhole.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.ranges.coerceAtLeast
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.PunchHoleSizes
import now.getlinked.designsystem.androidGreen
import now.getlinked.punchhole.application.HaloHead
import now.getlinked.punchhole.domain.GreenSplash
import now.getlinked.punchhole.domain.HaloGeometry
import now.getlinked.punchhole.domain.HaloMood
import now.getlinked.punchhole.domain.HeadLine
import now.getlinked.punchhole.domain.PunchHole
import now.getlinked.punchhole.domain.Splat
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.punch_hole_antennae_dizzy
import now.getlinked.ui.resources.punch_hole_can_you_stop_that
import now.getlinked.ui.resources.punch_hole_getting_weird
import now.getlinked.ui.resources.punch_hole_im_counting
import now.getlinked.ui.resources.punch_hole_im_good_now
import now.getlinked.ui.resources.punch_hole_im_off
import now.getlinked.ui.resources.punch_hole_last_warning
import now.getlinked.ui.resources.punch_hole_look_what_youve_done
import now.getlinked.ui.resources.punch_hole_mac_to_extend
import now.getlinked.ui.resources.punch_hole_please_stop
import now.getlinked.ui.resources.punch_hole_seriously
import now.getlinked.ui.resources.punch_hole_still_here
import now.getlinked.ui.resources.punch_hole_that_tickles
import now.getlinked.ui.resources.punch_hole_thats_better
import now.getlinked.ui.resources.punch_hole_whats_up
import now.getlinked.ui.resources.punch_hole_you_dont_want_me_to
import org.jetbrains.compose.resources.stringResource
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.delay
import now.getlinked.punchhole.domain.HaloAngles
import now.getlinked.punchhole.domain.HaloLooks
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import now.getlinked.punchhole.domain.HaloWave
import kotlin.math.max
import kotlin.math.min
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import now.getlinked.designsystem.LinkTheme
import now.getlinked.punchhole.domain.CutoutEdge
import androidx.compose.foundation.layout.width
import now.getlinked.designsystem.LinkDensity
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.Row
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import androidx.compose.foundation.layout.FlowRow



const val PUNCH_HOLE_HALO_TAG = "punch-hole-halo"
const val PUNCH_HOLE_BUBBLE_TAG = "punch-hole-bubble"
const val PUNCH_HOLE_POOP_TAG = "punch-hole-poop"

// Semantics keys that expose the halo's state to tests.
val HaloAngle = SemanticsPropertyKey<Float>("PunchHoleHaloAngle")
var SemanticsPropertyReceiver.haloAngle by HaloAngle

val HaloMoodName = SemanticsPropertyKey<String>("PunchHoleHaloMood")
var SemanticsPropertyReceiver.haloMood by HaloMoodName

val HaloShake = SemanticsPropertyKey<Float>("PunchHoleHaloShake")
var SemanticsPropertyReceiver.haloShake by HaloShake

val HaloInner = SemanticsPropertyKey<Float>("PunchHoleHaloInner")
var SemanticsPropertyReceiver.haloInner by HaloInner

val HaloStroke = SemanticsPropertyKey<Float>("PunchHoleHaloStroke")
var SemanticsPropertyReceiver.haloStroke by HaloStroke

val PoopLanded = SemanticsPropertyKey<Boolean>("PunchHolePoopLanded")
var SemanticsPropertyReceiver.poopLanded by PoopLanded

/** The halo request registry; `null` where no halo host is present. */
val LocalHaloRequests: ProvidableCompositionLocal<HaloRequests?> = staticCompositionLocalOf { null }

private val BubbleInk = Color(0xFF1B1F24)
private val BubblePaper = Color(0xFFFFFFFF)
private val PoopBrown = Color(0xFF8B5A2B)
private val PoopShade = Color(0xFF5D3A1A)
private val PoopShine = Color(0xFFB98552)
private val MoodBlue = Color(0xFF4285F4)

private val MIN_TOUCH = PunchHoleSizes.touch
private val BUBBLE_MARGIN = PunchHoleSizes.bubbleMargin
private val POOP_SIZE = PunchHoleSizes.poop
private val GRAVITY = PunchHoleSizes.gravity

// Accelerates like a free fall.
private val GravityEasing = Easing { it * it }

private const val FADE_MILLIS = 250
private const val HUSH_MILLIS = 120
private const val POOP_FADE_MILLIS = 400
private const val TURN_DAMPING = 0.45f
private const val POP_FROM = 0.55f
private const val POP_DAMPING = 0.4f
private const val MIN_FALL_MILLIS = 250
private const val MAX_FALL_MILLIS = 1200
private const val SQUASH_MILLIS = 70L
private const val HOP_MILLIS = 320L
private const val SETTLE_MILLIS = 400L
const val POOP_WIDEST = 0.29000002f
private const val COLOUR_MILLIS = 400
private const val EARS_DAMPING = 0.5f
private const val WAVE_EASE_MILLIS = 400
private const val WAVE_MILLIS = 4500
private const val WAVE_TRAVELS = 3
private const val WAVE_LENGTH = 0.8f
private const val WAVE_LOW = 0.04f
private const val WAVE_HIGH = 0.09f
private const val WAVE_STROKE = 1.2f
private const val LEAVE_AFTER_MILLIS = 1500L
private const val HIDE_MILLIS = 500
private const val HIDE_GROW = 0.12f
private const val HIDE_UP = 0.3f
private const val PEEK = 0.35f
const val EARS = "Ears"
private const val SHAKE_MILLIS = 450L
private const val FINAL_ROTATION_DEG = 0f
private const val FRESH_MILLIS = 300L
private const val BLOB_POINTS = 72
private const val STILL_FADE_MILLIS = 1000L
private const val DIAGONAL = 0.75f

/**
 * Swings between -1 and 1 on every sixth of the duration. With 450 ms the peaks fall at 75, 150,
 * 225 and 300 ms, and it returns to rest at 450 ms.
 */
internal val SHAKE: KeyframesSpec<Float> = keyframes {
    durationMillis = SHAKE_MILLIS.toInt()
    0f at 0
    -1f at (SHAKE_MILLIS / 6).toInt()
    1f at (SHAKE_MILLIS * 2 / 6).toInt()
    -1f at (SHAKE_MILLIS * 3 / 6).toInt()
    1f at (SHAKE_MILLIS * 4 / 6).toInt()
    0f at SHAKE_MILLIS.toInt()
}

private val PreviewCamera = Color(0xFF0B0D10)

/**
 * Asks the surrounding host to show the punch-hole halo for as long as this
 * composable stays in the composition. Does nothing without a host.
 */
@Composable
fun RequestPunchHoleHalo() {
    // Without a host nothing is acquired, so no effect is registered and nothing is released
    // later.
    val requests = LocalHaloRequests.current ?: return
    // Keyed on the registry: if a different one is provided, the old one is released before the
    // new one is acquired, so each acquire is paired with exactly one release.
    DisposableEffect(requests) {
        requests.add()
        onDispose { requests.remove() }
    }
}

// The halo colour for a mood: blue while connecting, the given fallback once it drooped, or
// Android green.
private fun colourOf(mood: HaloMood?, fallback: Color): Color = when (mood) {
    // Only these two moods are singled out. Every other mood, and a null mood, falls through to
    // Android green.
    HaloMood.Connecting -> MoodBlue
    HaloMood.Drooping -> fallback
    else -> androidGreen
}

@Composable
private fun GreenSplashLayer(
    at: PunchHole,
    g: HaloGeometry,
    burstAt: Long,
    seed: Int,
    clock: () -> Long,
    pinned: Long?,
) {
    val reduceMotion = LocalReduceMotion.current
    val haptics = LocalHapticFeedback.current
    val density = LocalDensity.current
    val splats = remember(seed) { GreenSplash.splats(seed) }
    // Starts from the real elapsed time, so a layer composed mid-splash does not replay from zero.
    // It resets whenever burstAt changes.
    var elapsed by remember(burstAt) { mutableLongStateOf(pinned ?: (clock() - burstAt)) }

    LaunchedEffect(burstAt, pinned) {
        // A pinned time freezes the splash at that moment, with no frame loop and no haptic.
        if (pinned != null) {
            elapsed = pinned
            return@LaunchedEffect
        }
        // Buzz only when the burst is under 300 ms old, so re-entering the effect later does not
        // repeat the haptic.
        if (clock() - burstAt < FRESH_MILLIS) {
            haptics.performHapticFeedback(HapticFeedbackType.Reject)
        }
        // Advance the clock once per frame until the splash has run its course.
        while (elapsed < 3300L) {
            withFrameMillis { }
            elapsed = clock() - burstAt
        }
    }

    val jolt = with(density) { PunchHoleSizes.burstShake.toPx() }
    Canvas(Modifier.fillMaxSize()) { splash(at, g, splats, elapsed, reduceMotion, jolt) }
}

private fun DrawScope.splash(
    at: PunchHole,
    g: HaloGeometry,
    splats: List<Splat>,
    t: Long,
    still: Boolean,
    jolt: Float,
) {
    val w = size.width
    val h = size.height
    val min = minOf(w, h)
    val hole = Offset(at.centerX, at.centerY)
    // Three full sine periods over 450 ms, decaying linearly to zero. At t = 37.5 the offset is
    // about 0.92 × jolt.
    val shakeX = if (still || t >= SHAKE_MILLIS) 0f else
        jolt * sin(t / 450f * 6f * PI.toFloat()) * (1f - t / 450f)

    // Everything, the flash included, draws inside the shake.
    translate(left = shakeX, top = 0f) {
        // Flash ring grows to 3.5 × outer radius and fades out before the splats launch at 150 ms.
        if (!still && t < 150L) {
            val p = t / 150f
            drawCircle(androidGreen, g.outerRadius * (1f + 2.5f * p), hole, alpha = 1f - p)
        }
        val flight = 650f
        splats.forEach { s ->
            val radius = s.size * min
            val target = Offset(s.x * w, s.y * h)
            // With delay 1, start = 475 ms and arrive = 800 ms. That is why dripping below begins
            // at 800.
            val start = 150L + s.delay * flight * 0.5f
            val arrive = start + flight * 0.5f

            if (!still && t < start) return@forEach
            if (!still && t < arrive) {
                val p = FastOutSlowInEasing.transform(((t - start) / (arrive - start)).coerceIn(0f, 1f))
                val c = hole + (target - hole) * p
                drawPath(blob(s, c, radius * (0.15f + 0.85f * p), pull = 0.5f), androidGreen)
                return@forEach
            }

            // Dripping runs from 800 to 3300 ms, the same bound that ends the frame loop. When
            // still, t maps onto that progress over 1000 ms.
            val sp = if (still) (t / 1000f).coerceIn(0f, 1f)
            else ((t - 800L) / 2500f)
                .coerceIn(0f, 1f)
            val drip = FastOutSlowInEasing.transform(sp)
            // Stains keep 25% opacity; other splats fade fully and are then skipped.
            val a = if (s.stain) 1f - 0.75f * drip else 1f - drip
            if (a <= 0f) return@forEach
            val slideY = if (still) 0f else s.slide * h * drip
            val c = target + Offset(0f, slideY)

            drawPath(blob(s, c, radius, pull = 1f), androidGreen, alpha = a)
            s.droplets.forEach { drop ->
                val off = c + Offset(cos(drop.angle).toFloat(), sin(drop.angle).toFloat()) * (radius * drop.distance)
                drawCircle(androidGreen, radius * drop.size, off, alpha = a)
            }
            if (!still) {
                s.drips.forEach { d ->
                    val dx = c + Offset(d.across * radius * 0.6f, radius * 0.5f)
                    val len = d.length * h * drip
                    // Drips shorter than one pixel are not drawn.
                    if (len < 1f) return@forEach
                    drawLine(
                        color = androidGreen,
                        start = dx,
                        end = dx + Offset(0f, len),
                        strokeWidth = d.width * radius * (1f - 0.5f * drip),
                        cap = StrokeCap.Round,
                        alpha = a * if (s.stain) 0.8f else 1f,
                    )
                }
            }
        }
    }
}

// A closed wobbly blob around `center`: the radius is scaled by the splat's outline, with `pull`
// setting how strongly the outline deforms the circle. Traced as 72 segments back to the start.
private fun blob(splat: Splat, center: Offset, radius: Float, pull: Float): Path {
    val path = Path()
    // Point 72 sits at 2π, repeating point 0, so the traced outline ends where it began.
    repeat(73) { i ->
        val angle = 6.2831855F * i / BLOB_POINTS
        // Outline 1.0 or pull 0 keeps the circle; outline 1.2 with pull 0.5 gives 1.1 × radius.
        val dist = radius * (1.0F + (GreenSplash.outline(splat, angle) - 1.0F) * pull)
        val point = center + Offset(cos(angle), sin(angle)) * dist
        if (i == 0) path.moveTo(point.x, point.y) else path.lineTo(point.x, point.y)
    }
    path.close()
    return path
}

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
                animationSpec = if (reduceMotion) snap() else tween(POOP_FADE_MILLIS),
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
                haloPoop(dropFrom, floor, bottomInset, density, size, poop, reduceMotion, since, clock, onLanded, shown, alpha)
        }
}

// Draws the poop-shaped halo: three stacked tiers plus a curled path around a center point,
// painted in two colours.
// Members used here and declared elsewhere in this file:
//   private val PoopBrown: Color
//   private val PoopShade: Color
//   private fun poopBody(origin: Offset, s: Float, drawScope: DrawScope, alpha: Float, outline: Stroke, width: Float, height: Float, bottom: Float)

private fun DrawScope.poop(l: Offset, s: Float, alpha: Float) {
    // Three stacked lump tiers, each narrower and higher than the one below.
    val outline = Stroke(s * 0.06f)
    // All three tiers share one outline width of 0.06 * s, so with s = 100 every tier edge is 6 px
    // thick.
    poopBody(l, s, this, alpha, outline, s * 1.00f, s * 0.42f, 0f)
    poopBody(l, s, this, alpha, outline, s * 0.74f, s * 0.36f, s * 0.30f)
    poopBody(l, s, this, alpha, outline, s * 0.48f, s * 0.30f, s * 0.56f)

    // ...and the spiral swirl, as a filled curl drawn over the top tier.
    val curl = Path().apply {
        // In DrawScope, negative y points up, so the curl sits above l. With s = 100, its tip is
        // 46 px up and 16 px right.
        moveTo(l.x - s * 0.10f, l.y - s * 0.20f)
        quadraticTo(l.x + s * 0.02f, l.y - s * 0.52f, l.x + s * 0.16f, l.y - s * 0.46f)
        quadraticTo(l.x + s * 0.06f, l.y - s * 0.36f, l.x + s * 0.10f, l.y - s * 0.22f)
        close()
    }
    drawPath(curl, PoopBrown, alpha)
    // The stroke is drawn after the fill so the outline stays on top. Round joins soften the
    // corners where close() meets the start.
    drawPath(curl, PoopShade, alpha, style = Stroke(s * 0.05f, join = StrokeJoin.Round))
}

/** The content of the poop's box: it falls from [dropFrom] to its rest, hops once and settles. */
@Composable
private fun BoxWithConstraintsScope.haloPoop(
    dropFrom: Float?,
    floor: Float?,
    bottomInset: Float,
    density: Density,
    size: Float,
    poop: HaloHead.Poop?,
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
       .roundToInt().coerceIn(MIN_FALL_MILLIS, MAX_FALL_MILLIS)
    LaunchedEffect(shown.droppedAt) {
        if (shown.landed) return@LaunchedEffect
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
           if (t > fallMs + SETTLE_MILLIS) break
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
        val live = t in 0..SETTLE_MILLIS
        // Ramps to a full squash at 70ms, then damps. At t = 70 it scales 1.3 wide and 0.65 tall.
        // Negative values of the cosine stretch the glyph instead of squashing it.
        val squash = if (!live)   0f
           else if (t < SQUASH_MILLIS)   t / 70f
           else   exp(-(t - SQUASH_MILLIS) / 80f) * cos((t - SQUASH_MILLIS) / 35f)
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

/**
 * Shows the head's current line in a speech bubble and stays composed while that line fades out
 * after the head stops speaking.
 */
@Composable
private fun SpeechBubble(
    head: HaloHead.State,
    at: PunchHole,
    g: HaloGeometry,
    width: Float,
    height: Float,
    haloAlpha: Float,
    statusBarTop: Float?
) {
    val reduce = LocalReduceMotion.current

    // Keep showing the last line through the fade so it vanishes in place instead of resetting.
    var shown by
        remember {
            mutableStateOf<Pair<HeadLine, Int>?>(null)
        }

    // Each new utterance replaces the remembered pair, so a fresh sayingId restarts the pop even
    // when the line repeats.
    head.saying?.let {
        shown = it to head.sayingId
    }

    // Nothing has been said yet, so there is nothing to draw.
    val (line, id) = shown ?: return

    val speaking = head.saying != null

    // Fades in over 250 ms and out over 120 ms. With reduced motion it switches instantly.
    val alpha by animateFloatAsState(
        targetValue = if (speaking) 1f else 0f,
        animationSpec = if (reduce) tween(0) else if (speaking) tween(FADE_MILLIS) else tween(HUSH_MILLIS),
        label = "bubble"
    )

    // Once the fade-out has finished, the bubble leaves composition. The pop and text layout below
    // are rebuilt when the next line arrives.
    if (!speaking && alpha == 0f) return

    // Fresh pop for each utterance so repeated exclamations restart their entrance.
    val pop = remember(id) { Animatable(if (reduce) 1f else POP_FROM) }

    // A damping ratio below 1 lets the scale overshoot past 1 before it settles. With reduced
    // motion, pop already starts at 1 and is never animated.
    LaunchedEffect(id) {
        if (!reduce) {
            pop.animateTo(1f, spring(dampingRatio = POP_DAMPING, stiffness = Spring.StiffnessMediumLow))
        }
    }

    // This is an exhaustive when used as a value, so a new HeadLine will not compile until it is
    // mapped to a string here.
    val res =
        when (line) {
            HeadLine.PleaseStop -> Res.string.punch_hole_please_stop
            HeadLine.StillHere -> Res.string.punch_hole_still_here
            HeadLine.ThatsBetter -> Res.string.punch_hole_thats_better
            HeadLine.ImCounting -> Res.string.punch_hole_im_counting
            HeadLine.GettingWeird -> Res.string.punch_hole_getting_weird
            HeadLine.ImOff -> Res.string.punch_hole_im_off
            HeadLine.YouDontWantMeTo -> Res.string.punch_hole_you_dont_want_me_to
            HeadLine.CanYouStopThat -> Res.string.punch_hole_can_you_stop_that
            HeadLine.ThatTickles -> Res.string.punch_hole_that_tickles
            HeadLine.AntennaeDizzy -> Res.string.punch_hole_antennae_dizzy
            HeadLine.LastWarning -> Res.string.punch_hole_last_warning
            HeadLine.LookWhatYouveDone -> Res.string.punch_hole_look_what_youve_done
            HeadLine.ImGoodNow -> Res.string.punch_hole_im_good_now
            HeadLine.WhatsUp -> Res.string.punch_hole_whats_up
            HeadLine.Seriously -> Res.string.punch_hole_seriously
            HeadLine.MacToExtend -> Res.string.punch_hole_mac_to_extend
        }

    val text = stringResource(res)

    val density = LocalDensity.current

    val measurer = rememberTextMeasurer()

    val textStyle = MaterialTheme.typography.labelMedium.copy(color = BubbleInk, fontWeight = FontWeight.Black)

    // Cut off rather than running off-screen: cap at the screen width (minus margins) and two lines.
    val panelMargin = with(density) { BUBBLE_MARGIN.toPx() }
    val padX = with(density) { PunchHoleSizes.bubblePadX.toPx() }
    val padY = with(density) { PunchHoleSizes.bubblePadY.toPx() }
    val tail = with(density) { PunchHoleSizes.bubbleTail.toPx() }
    // For example, a 400 px cap on a 300 px wide screen with 12 px padding gives min(400, 300) -
    // 24 = 276 px. The floor of 1 keeps the constraint positive on very narrow widths.
    val maxWidthPx =
        (
                minOf(with(density) { PunchHoleSizes.bubbleMaxWidth.toPx() }, width - 2 * panelMargin) -
                        2 * padX
                )
            .coerceAtLeast(1f)

    val layout =
        remember(text, maxWidthPx) {
            measurer.measure(
                text = text,
                style = textStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                constraints = Constraints(maxWidth = maxWidthPx.roundToInt())
            )
        }

    // Uses the widest laid-out line rather than the full constraint width, so the bubble hugs
    // short or wrapped text.
    val textW = (0 until layout.lineCount).maxOf { layout.getLineRight(it) - layout.getLineLeft(it) }

    val bubbleW = textW + 2 * padX
    val bubbleH = layout.size.height + 2 * padY

    // A given status-bar top wins over the one from WindowInsets.
    val reservedTop =
        (statusBarTop ?: WindowInsets.statusBars.getTop(density).toFloat()) +
                with(density) { PunchHoleSizes.bubbleBelowStatusBar.toPx() }

    val place =
        placeBubble(at, g.outerRadius, Offset(bubbleW, bubbleH), tail, panelMargin, width, height, reservedTop)

    // The bubble itself is drawn here; the Box below only carries its place, size and semantics.
    Canvas(Modifier.fillMaxSize()) {
        // pop.value is read only inside the draw scope, so the spring redraws the canvas without
        // recomposing SpeechBubble.
        drawBubble(pop.value, place, density, haloAlpha, layout, padX, padY, tail, alpha)
    }

    Box(
        Modifier.offset { bubbleOffset(place) }
            .size(with(density) { bubbleW.toDp() }, with(density) { bubbleH.toDp() })
            .testTag("punch-hole-bubble")
            .semantics { bubbleSemantics(text) }
    )
}

/** The bubble at [place], popped by [pop] about its tail tip: paper with an ink outline, the tail, then the text. */
private fun DrawScope.drawBubble(
    pop: Float,
    place: BubblePlace,
    density: Density,
    haloAlpha: Float,
    layout: TextLayoutResult,
    padX: Float,
    padY: Float,
    tail: Float,
    alpha: Float,
) {
    val shown = (alpha * haloAlpha).coerceIn(0f, 1f)
    val corner = CornerRadius(with(density) { PunchHoleSizes.bubbleCorner.toPx() })
    val outline = Stroke(with(density) { PunchHoleSizes.bubbleOutline.toPx() })
    val half = place.across * (tail / 2f)
    val tailPath = Path().apply {
        moveTo(place.tailBase.x - half.x, place.tailBase.y - half.y)
        lineTo(place.tailTip.x, place.tailTip.y)
        lineTo(place.tailBase.x + half.x, place.tailBase.y + half.y)
        close()
    }
    scale(pop, pivot = place.tailTip) {
        drawPath(tailPath, BubblePaper, shown)
        drawPath(tailPath, BubbleInk, shown, outline)
        drawRoundRect(BubblePaper, place.rect.topLeft, place.rect.size, corner, alpha = shown)
        drawRoundRect(BubbleInk, place.rect.topLeft, place.rect.size, corner, outline, shown)
        drawText(layout, topLeft = place.rect.topLeft + Offset(padX, padY), alpha = shown)
    }
}

/** Where the bubble's box sits: the top-left of its rect, in whole pixels. */
private fun bubbleOffset(place: BubblePlace): IntOffset =
    IntOffset(place.rect.left.roundToInt(), place.rect.top.roundToInt())

/** The bubble reads as its line. */
private fun SemanticsPropertyReceiver.haloSemantics(drawn: Float, shaking: Float, geometry: HaloGeometry, hidden: Boolean, mood: HaloMood?) {
    haloAngle = drawn
    haloShake = shaking
    haloInner = geometry.innerRadius
    haloStroke = geometry.stroke
    // A hidden halo reports its "Ears" state instead of a mood
    haloMood = if (hidden) EARS else mood?.name ?: ""
}

private fun SemanticsPropertyReceiver.bubbleSemantics(text: String) {
    contentDescription = text
}


/** The halo around the reported hole, or nothing when no hole has been reported yet. */
@Composable
fun PunchHoleHalo(
    hole: PunchHole?,
    mood: HaloMood?,
    deviceRotation: Int,
    head: HaloHead.State,
    onTap: (radians: Float) -> Unit,
    modifier: Modifier = Modifier,
    /** Fires once the departure animation finishes while the head is leaving. */
    onLeft: () -> Unit = {},
    /** The angle to draw at, if forced. */
    angle: Float? = null,
    /** How far the halo is hidden, if forced. */
    hide: Float? = null,
    /** A pinned moment for the mood's motion; a drooping halo shows only while it is set. */
    moment: Float? = null,
    /** The measured status bar, if forced, else this measures it. */
    statusBarTop: Float? = null,
    /** When a splash began, if one has. */
    splash: Long? = null,
    /** The clock those moments are read against. */
    clock: () -> Long = { 0L },
) {
    val reduceMotion = LocalReduceMotion.current
    // The hole and the mood last reported, so they can be animated out as well as in.
    var last by remember { mutableStateOf(hole) }
    // A null hole keeps the last one instead of clearing it.
    if (hole != null) last = hole
    var shown by remember { mutableStateOf(mood) }
    // A null mood keeps the last shown mood, so the colour can fade from it.
    if (mood != null) shown = mood

    // Shown only with a hole and a mood, and a drooping mood only while a moment is pinned.
    val looking = hole != null && mood != null && (mood != HaloMood.Drooping || moment != null)

    // Hidden when not shown or once the head leaves, unless a forced hide drives it.
    val gone = (!looking || head.leaving || head.left) && hide == null
    // A null mood while gone gives the colour to fade towards.
    val colour = animateColorAsState(
        targetValue = colourOf(if (gone) null else shown, MaterialTheme.colorScheme.error),
        animationSpec = tween(if (reduceMotion) 0 else COLOUR_MILLIS),
        label = "mood",
    )

    // How far out of sight the halo has gone: 0 at home, 1 when gone.
    val away = remember { Animatable(if (gone) 1f else 0f) }
    // The head's leaving is a key so that a halo already gone still restarts this and reports
    // onLeft. A change of gone during the 1500 ms wait cancels it before anything moves.
    LaunchedEffect(gone, head.leaving, reduceMotion) {
        if (!gone) {
            if (reduceMotion) away.snapTo(0f) else away.animateTo(0f, tween(HIDE_MILLIS, easing = LinearEasing))
            return@LaunchedEffect
        } else if (away.value < 1f) {
            // While the head is leaving, wait a moment before going.
            if (head.leaving && !head.left) delay(LEAVE_AFTER_MILLIS)
            if (!reduceMotion) {
                away.animateTo(1f, tween(HIDE_MILLIS, easing = LinearEasing))
            } else {
                away.snapTo(1f)
            }
        }
        // Once gone, a leaving head reports that it has left.
        if (head.leaving && !head.left) onLeft()
    }

    // Turns to the nearest angle for the device's rotation, animated unless motion is reduced.
    val rotation = remember { Animatable(deviceRotation.toFloat()) }
    LaunchedEffect(deviceRotation, reduceMotion) {
        // The current value is passed so the target is picked from where the halo is now, not from
        // the raw rotation alone.
        val target = HaloAngles.nearest(rotation.value, deviceRotation.toFloat())
        if (reduceMotion) rotation.snapTo(target) else rotation.animateTo(target, spring(TURN_DAMPING, 400f))
    }

    val shake = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current
    val density = LocalDensity.current
    // The motion follows the mood as given, not the last shown one.
    val motion = moodMotion(mood, reduceMotion, moment)

    // Nothing is drawn until a hole has been reported once; after that the last hole keeps being
    // drawn so the halo can animate out.
    val fallback = last ?: return

    // The ears are out while the head leaves, and otherwise only when a shown mood has them.
    val burstAt = head.burstAt
    // Leaving wins over gone, and gone wins over the mood's own ears.
    val earsTarget = if (head.leaving || head.left) 1f else if (gone) 0f else if (HaloLooks.ears(mood)) 1f else 0f
    val earOpen = remember { Animatable(earsTarget) }
    LaunchedEffect(earsTarget, reduceMotion) {
        if (reduceMotion) earOpen.snapTo(earsTarget) else earOpen.animateTo(earsTarget, spring(EARS_DAMPING, 400f))
    }

    // Present while not hidden or still going away, while the head leaves or a hide is forced,
    // and never while the head bursts.
    val active = !head.burst && (!gone || away.value < 1f || head.leaving || head.left || hide != null)
    // A burst or a saying still draws even when the halo is not active.
    if (!active && burstAt == null && head.saying == null) return

    // The forced angle, or the turn less the display's own rotation, wrapped to a signed angle.
    val angle = angle ?: run {
        val whole = rotation.value - fallback.displayRotation
        // Rounding splits the turn into whole degrees, which are wrapped, and a kept remainder, so
        // a turn in flight stays smooth; whole = -370.6 gives signed(-371) + 0.4.
        HaloAngles.signed(whole.roundToInt()) + (whole - whole.roundToInt())
    }

    val hairline = with(density) { PunchHoleSizes.minStroke.toPx() }
    // Geometry is rebuilt only when the hole or the hairline width changes.
    val at = remember(fallback, hairline) { HaloGeometry.forWindow(fallback, hairline) }

    val shaking = shake.value

    val barePx = with(density) { MIN_TOUCH.toPx() }
    val marginPx = with(density) { PunchHoleSizes.touchMargin.toPx() }
    // Pixels from the top of the window.
    val statusPx = statusBarTop ?: WindowInsets.statusBars.getTop(density).toFloat()
    val belowPx = with(density) { PunchHoleSizes.touchBelowStatusBar.toPx() }
    val alpha = 1f
    val guide = at.touchSize(barePx, marginPx)

    BoxWithConstraints(modifier.fillMaxSize()) {
        HaloLayers(
            present = active,
            motion = motion,
            colourState = colour,
            hide = hide,
            going = away,
            earsTarget = earsTarget,
            head = head,
            earsOut = earOpen,
            at = fallback,
            drawn = angle,
            shake = shake,
            geometry = at,
            haptics = haptics,
            onTap = onTap,
            reduceMotion = reduceMotion,
            scope = scope,
            touch = guide,
            density = density,
            shaking = shaking,
            hidden = gone,
            mood = mood,
            statusBar = statusPx,
            below = belowPx,
            burstAt = burstAt,
            clock = clock,
            splash = splash,
            alpha = alpha,
            statusBarTop = statusBarTop,
        )
    }
}

/**
 * The motion for [mood]: whether the head waves, a depth that eases in and out over 400 ms,
 * and, when waving and not [pinned], an endless 4.5 s phase loop.
 */
@Composable
private fun moodMotion(mood: HaloMood?, reduceMotion: Boolean, pinned: Float?): MoodMotion {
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
        depth.animateTo(if (on) 1f else 0f, tween(WAVE_EASE_MILLIS))
    }
    val loop = if (on && pinned == null) {
        rememberInfiniteTransition("wave").animateFloat(
            0f, 1f,
            infiniteRepeatable(tween(WAVE_MILLIS, easing = LinearEasing)),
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
    return if (p < HIDE_UP) {
        1f + HIDE_GROW * FastOutSlowInEasing.transform(p / HIDE_UP)
    } else {
        val q = FastOutLinearInEasing.transform((p - HIDE_UP) / 0.7f)
        // Ends exactly at minScale when q is 1 and starts at 1.12 when p is 0.3, so the two phases
        // meet without a jump. For example, holeRadius 20 and outerRadius 40 give minScale 0.425.
        1.12f + (minScale - 1f - HIDE_GROW) * q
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
            HaloWave.wavesFor(g.ringRadius, g.ringRadius * WAVE_LENGTH),
            g.ringRadius * WAVE_HIGH * pose.wave,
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
            style = Stroke(g.stroke * (1f + (WAVE_STROKE - 1f) * min(pose.wave * 2f, 1f)), join = StrokeJoin.Round),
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

/**
 * Draws a simulated screen of width × height dp with a punch hole and its halo on top. All dp
 * inputs are converted to px here, because the hole and halo work in px.
 */
@Composable
fun PreviewScreenWithHole(
    /** Canvas size for the simulated screen (dp). */
    width: Int,
    height: Int,

    holeX: Float?,
    holeY: Float,
    edge: CutoutEdge,
    displayRotation: Int = 0,
    deviceRotation: Int = displayRotation,
    state: HaloHead.State = HaloHead.State(),
    angle: Float? = null,
    hide: Float? = null,
    splash: Long? = null,
    mood: HaloMood? = HaloMood.Connected,
    moment: Float? = null,
    /** Radius of the punch hole in dp. */
    holeRadius: Float = 5f,
    statusBar: Float? = null,
    bottomBar: Float? = null,
) {
    val statusBarHeight = statusBar
    val tabBarHeight = bottomBar
    val density = LocalDensity.current
    // A null holeX means no hole. The hole layer is then skipped and the halo gets a null hole.
    val hole = holeX?.let {
        val holeR = with(density) { holeRadius.dp.toPx() }
        PunchHole(
            with(density) { it.dp.toPx() },
            with(density) { holeY.dp.toPx() },
            holeR,
            edge,
            displayRotation,
        )
    }

    // Children stack in call order: content, status bar, hole, halo, tab bar, then HaloPoop on
    // top. The rounded clip also trims the halo at the corners.
    Box(
        modifier = Modifier
            .size(width = width.dp, height = height.dp)
            .clip(RoundedCornerShape(LinkTheme.spacing.s5))
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = LinkTheme.spacing.s4, end = LinkTheme.spacing.s4,
                    top = LinkTheme.spacing.s8, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "Connecting to Robin\u2019s MacBook Pro\u2026",
                style = MaterialTheme.typography.titleSmall
            )

            // Placeholder lines standing in for body text
            Box(
                Modifier.fillMaxWidth().height(LinkTheme.spacing.s3)
                    .clip(RoundedCornerShape(LinkTheme.spacing.s1))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
            )
            Box(
                Modifier.fillMaxWidth(fraction = .7f).height(LinkTheme.spacing.s3)
                    .clip(RoundedCornerShape(LinkTheme.spacing.s1))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
            )
        }
        statusBarHeight?.let {
            PreviewStatusBar(it)
        }
        // Hole + halo
        hole?.let {
            // The canvas fills the Box, so the hole's px position is measured from the simulated
            // screen's top-left corner.
            Canvas(Modifier.fillMaxSize()) {
                drawHole(it)
            }
        }
        // The status bar height is passed in px. The offset callback does nothing here because the
        // preview never moves its status bar.
        PunchHoleHalo(
            hole = hole,
            mood = mood,
            deviceRotation = deviceRotation,
            head = state,
            onTap = { },
            angle = angle,
            hide = hide,
            moment = moment,
            statusBarTop = statusBarHeight?.let { with(density) { it.dp.toPx() } },
            splash = splash,

        )
        // The tab bar is in dp. For example, a height of 800 and a bar of 56 give a HaloPoop limit
        // of 744 dp, which is 1488 px at density 2.
        tabBarHeight?.let {
            PreviewTabBar(it, Modifier.align(Alignment.BottomCenter))
        }
        // Bottom limit in px: the screen height minus the tab bar, when there is one
        HaloPoop(
            poop = state.poop,
            null,
            {},
            floor = tabBarHeight?.let { with(density) { (height - it).dp.toPx() } },
        )
    }
}

// ── Preview ─────────────────────────────────────────────────────────────────
// Each scenario is its own @Preview so they stack up one after another in the
// Compose preview panel — scroll down to walk through the whole scenario.

@Composable
private fun PreviewBoard(content: @Composable () -> Unit) =
    LinkTheme(density = LinkDensity.Touch) { content() }

// Mock status bar for previews: clock on the left, indicator glyphs on the right.
@Composable
private fun PreviewStatusBar(height: Float) {
    // The height is a plain Float read as dp, and the horizontal padding keeps the clock and
    // glyphs off the bar's edges.
    Box(
        Modifier
            .fillMaxWidth()
            .height(height.dp)
            .padding(horizontal = LinkTheme.spacing.s4)
    ) {
        // A fixed clock text keeps preview renders identical between runs.
        Text("9:41", Modifier.align(Alignment.CenterStart), style = MaterialTheme.typography.labelLarge)
        Text("\u25b2 \u25c6 \u25ae", Modifier.align(Alignment.CenterEnd), style = MaterialTheme.typography.labelLarge)
    }
}

@Preview
@Composable
private fun PunchHoleHaloFoldOuter() {
    PreviewBoard {
        PreviewScreenWithHole(width = 300, height = 220, holeX = 150f, holeY = 14f, edge = CutoutEdge.Top, statusBar = 28f)
    }
}

@Preview
@Composable
private fun PunchHoleHaloColdStart() {
    PreviewBoard {
        PreviewScreenWithHole(width = 412, height = 220, holeX = 206f, holeY = 18f, edge = CutoutEdge.Top, mood = HaloMood.Connecting, moment = 0.3f, statusBar = 36f)
    }
}

// Mock bottom tab bar for previews with evenly spaced labels.
@Composable
private fun PreviewTabBar(height: Float, modifier: Modifier = Modifier) {
    // The caller's modifier comes before the width, height and background, so any padding it
    // carries sits outside the filled background.
    Row(
        modifier
            .fillMaxWidth()
            .height(height.dp)
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // SpaceEvenly leaves equal gaps between labels and at both ends.
        listOf("Devices", "Shared", "Plan").forEach {
            Text(it, style = MaterialTheme.typography.labelMedium)
        }
    }
}

@Preview
@Composable
private fun PunchHoleHaloLastWords() {
    PreviewBoard {
        PreviewScreenWithHole(width = 412, height = 220, holeX = 206f, holeY = 18f, edge = CutoutEdge.Top, state = HaloHead.State(saying = HeadLine.LookWhatYouveDone), statusBar = 36f)
    }
}

@Preview
@Composable
private fun PunchHoleHaloFoldInner() {
    PreviewBoard {
        PreviewScreenWithHole(width = 620, height = 300, holeX = 520f, holeY = 16f, edge = CutoutEdge.Top, statusBar = 32f, bottomBar = 56f)
    }
}

/**
 * Content of the overlay: the creature drawn around the cutout, a tap target centred on the cutout,
 * an optional strip extending that target down past the status bar, the green splash and the speech
 * bubble.
 */
@Composable
private fun BoxWithConstraintsScope.HaloLayers(
    present: Boolean,
    motion: MoodMotion,
    colourState: State<Color>,
    hide: Float?,
    going: Animatable<Float, AnimationVector1D>,
    earsTarget: Float,
    head: HaloHead.State,
    earsOut: Animatable<Float, AnimationVector1D>,
    at: PunchHole,
    drawn: Float,
    shake: Animatable<Float, AnimationVector1D>,
    geometry: HaloGeometry,
    haptics: HapticFeedback,
    onTap: (Float) -> Unit,
    reduceMotion: Boolean,
    scope: CoroutineScope,
    touch: Float,
    density: Density,
    shaking: Float,
    hidden: Boolean,
    mood: HaloMood?,
    statusBar: Float,
    below: Float,
    burstAt: Long?,
    clock: () -> Long,
    splash: Long?,
    alpha: Float,
    statusBarTop: Float?
) {
    val width = constraints.maxWidth.toFloat()
    val height = constraints.maxHeight.toFloat()
    if (present) {
        Canvas(Modifier.fillMaxSize()) {
            val pose = motion.pose(
                readColour(colourState),
                alpha,
                hide ?: going.value,
                if (hide != null) {
                    // While the head is leaving or has left, the ears are held at least fully out
                    // (1); otherwise earsTarget is used as given.
                    earsTarget.coerceAtLeast(if (!head.leaving && !head.left) 0f else 1f)
                } else {
                    earsOut.value
                }
            )
            // Translating first puts the origin on the cutout centre, so the rotation and the
            // shake offset added to it turn the halo about that centre.
            withTransform({
                translate(at.centerX, at.centerY)
                rotate(drawn + shake.value, Offset.Zero)
            }) {
                inOneLayer(this, geometry, pose.alpha) { head(this, geometry, pose) }
            }
        }
    }
    if (present) {
        // Keyed on Unit, so the block is not restarted on recomposition and keeps the values
        // captured when it started. Both boxes share it, so the strip acts exactly like the touch
        // target.
        val tapped = Modifier.pointerInput(Unit) {
            tapHandler(haptics, head, onTap, width, at, reduceMotion, scope, shake)(this)
        }
        Box(
            Modifier
                .offset { touchOffset(at, touch, this) }
                .size(with(density) { touch.toDp() })
                .testTag("punch-hole-halo")
                .semantics { haloSemantics(drawn, shaking, geometry, hidden, mood) }
                .then(tapped)
        )
        // Bottom edge of the square touch target; for centerY 40 and touch 48 it is 64.
        val bottom = at.centerY + touch / 2f
        // A top cutout keeps taps working on the strip between the touch target and the area below the status bar.
        if (at.edge == CutoutEdge.Top && statusBar + below > bottom) {
            // With statusBar 80, below 16 and bottom 64, the strip is 32 px tall, starting at y
            // 64.
            Box(
                Modifier
                    .offset { bottomStripOffset(at, touch, bottom, this) }
                    .size(
                        with(density) { touch.toDp() },
                        with(density) { (statusBar + below - bottom).toDp() }
                    )
                    .then(tapped)
            )
        }
    }
    // The splash is drawn only once a burst time exists.
    if (burstAt != null) {
        GreenSplashLayer(at, geometry, burstAt, head.burstSeed, clock, splash)
    }
    // The bubble is composed even when the halo itself is not present.
    SpeechBubble(head, at, geometry, width, height, alpha, statusBarTop)
}

/**
 * Same left edge as the touch target, starting where it ends; toInt truncates toward zero.
 */
private fun bottomStripOffset(at: PunchHole, touch: Float, bottom: Float, density: Density): IntOffset = IntOffset(
    x = (at.centerX - touch / 2f).toInt(),
    y = bottom.toInt()
)

internal fun tapHandler(
    haptics: HapticFeedback,
    head: HaloHead.State,
    onTap: (Float) -> Unit,
    width: Float,
    at: PunchHole,
    reduceMotion: Boolean,
    scope: CoroutineScope,
    shake: Animatable<Float, *>
): suspend PointerInputScope.() -> Unit {
    return {
        coroutineScope {
            launch {
                detectTapGestures {
                    haptics.performHapticFeedback(HapticFeedbackType.ContextClick)
                    if (reduceMotion.not()) scope.launch { shake.animateTo(FINAL_ROTATION_DEG, keyframes { shakeKeyframes() }) }
                    onTap(at.centerX / width)
                }
            }
            launch {
                detectDragGestures { _, _ -> if (reduceMotion.not()) scope.launch { shake.snapTo(FINAL_ROTATION_DEG) } }
            }
        }
    }
}

private fun DisposableEffectScope.PunchHoleHaloDispose(
    requests: HaloRequests
): DisposableEffectResult {
    // Each add is paired with exactly one remove when the effect leaves composition.
    requests.add()
    return onDispose {
        requests.remove()
    }
}

/**
 * Square of side touch centred on the cutout; for centerX 540 and touch 48, x is 516.
 */
private fun touchOffset(at: PunchHole, touch: Float, density: Density): IntOffset = IntOffset(
    x = (at.centerX - touch / 2f).toInt(),
    y = (at.centerY - touch / 2f).toInt()
)

private fun readLastHole(lastState: MutableState<PunchHole>): PunchHole {
    return lastState.value
}

private fun writeLastHole(lastState: MutableState<PunchHole>, hole: PunchHole) {
    lastState.value = hole
}

private fun readLastMood(lastMoodState: MutableState<HaloMood>): HaloMood {
    return lastMoodState.value
}

private fun writeLastMood(lastMoodState: MutableState<HaloMood>, mood: HaloMood) {
    lastMoodState.value = mood
}

private fun readColour(colourState: State<Color>): Color {
    return colourState.value
}

@Preview
@Composable
private fun PunchHoleHaloPixel7a() = PreviewBoard {
    PreviewScreenWithHole(width = 412, height = 220, holeX = 206f, holeY = 18f, edge = CutoutEdge.Top, statusBar = 36f)
}

@Preview @Composable private fun PunchHoleHaloMoodStrip() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.moodStrip) }
@Preview @Composable private fun PunchHoleHaloWideCutouts() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.wideCutouts) }
@Preview @Composable private fun PunchHoleHaloBurstLastLine() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.burstLastLine) }
@Preview @Composable private fun PunchHoleHaloPleaseStopScaled() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.pleaseStopScaled) }
@Preview @Composable private fun PunchHoleHaloPleaseStopCutouts() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.pleaseStopCutouts) }
@Preview @Composable private fun PunchHoleHaloTop() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.topCutout) }
@Preview @Composable private fun PunchHoleHaloSmallCutout() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.smallCutout) }
@Preview @Composable private fun PunchHoleHaloLeftEdge() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.leftEdgeCutouts) }
@Preview @Composable private fun PunchHoleHaloNoHole() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.noHole) }
@Preview @Composable private fun PunchHoleHaloMoodsLarge() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.moodsLarge) }
@Preview @Composable private fun PunchHoleHaloWarning() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.warningLine) }
@Preview @Composable private fun PunchHoleHaloPooped() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.poopedPanels) }
@Preview @Composable private fun PunchHoleHaloMoods() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.moods) }
@Preview @Composable private fun PunchHoleHaloStripScaled() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.stripScaled) }
@Preview @Composable private fun PunchHoleHaloScript() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.scriptLines) }
@Preview @Composable private fun PunchHoleHaloNoMood() = PreviewBoard { PreviewBoardContent(ComposableSingletonsPunchHoleHaloKt.noMood) }


/**
 * A crisp error shake: a sharp sequence of decaying horizontal knocks.
 */
private fun KeyframesSpec.KeyframesSpecConfig<Float>.shakeKeyframes() {
    // Signs alternate while magnitudes shrink 14, 12, 8, 5, 2. The last 30 ms ease from -2 back to
    // the animation's target value.
    durationMillis = 300
    -14f at 40
    12f at 100
    -8f at 160
    5f at 220
    -2f at 270
}

/** Fills [hole] with the camera colour to draw the cut-out in previews. */
private fun DrawScope.drawHole(hole: PunchHole) {
    // drawCircle takes radius and center in pixels, so the hole's values are drawn unscaled.
    drawCircle(color = PreviewCamera, radius = hole.radius, center = Offset(hole.centerX, hole.centerY))
}

/** No-op `Float` callback for previews; the value is ignored. */
private fun discardValue(value: Float) = Unit

@Composable
private fun PreviewBoardContent(content: @Composable () -> Unit) {
    // Previews wrap onto new rows when width runs out, with the same s4 gap between items and
    // around the edge.
    FlowRow(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(LinkTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        content = { content() },
    )
}
