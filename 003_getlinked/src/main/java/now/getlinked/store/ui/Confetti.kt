package now.getlinked.store.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The celebration [Burst]. */
private val CelebrationBurst = Burst(5, 120, PI, 300f, 900f, 1.3f, 2.2f)

private const val DOT_SHARE = 0.3f

/** Confetti gravity, dp/s². */
private const val CONFETTI_GRAVITY = 900f

/** Air-drag coefficient: spread speeds relax onto one terminal fall. */
private const val CONFETTI_DRAG = 2.4f

/** Side-drift amplitude, dp — a gentle snow drift. */
private const val CONFETTI_FLUTTER = 7f

/** Side-drift rate, rad/s — shared by every scrap. */
private const val CONFETTI_FLUTTER_RATE = 9f

/** Top spin speed, deg/s. */
private const val CONFETTI_SPIN_MAX = 540f

/** The trailing slice of life over which a scrap fades out, as a fraction of its life. */
private const val CONFETTI_FADE = 0.3f

/**
 * A single calm burst of confetti: the shared [celebration][Burst] packet — short-lived circles
 * and scrap squares, drag-settled into a terminal drop, each dealt a palette colour by index,
 * all fading as they fall past the trailing edge of life.
 *
 * The burst erupts at [origin] — default a third down the canvas. [age], when set, gives the
 * burst's age instead of the run-once clock.
 *
 * [now.getlinked.designsystem.LocalReduceMotion]: nothing at all.
 *
 * @param modifier Forwarded to the fill canvas — positioning only.
 * @param origin Where the burst erupts, given the canvas size.
 * @param age Optional manual drive (0 to [Burst.lifeMax]) — null runs the burst once.
 *
 * @see ConfettiField
 * @see Feature
 */
@Composable
fun ConfettiBurst(
    modifier: Modifier = Modifier,
    origin: (Size) -> Offset = { Offset(it.width / 2f, it.height / 3f) },
    age: Float? = null,
) {
    if (LocalReduceMotion.current) return   // suppressed-when-reduce
    val field = remember { ConfettiField(CelebrationBurst) }
    val palette = remember { Feature.entries.map { it.light.container } + Feature.entries.map { it.light.content } + Feature.Pro.light.container }
    var own by remember(age) { mutableFloatStateOf(age ?: 0f) }
    if (age == null) {
        LaunchedEffect(Unit) {                                          // play once, then rest
            val start = withFrameNanos { it }
            // The frame clock gives nanoseconds, so age is in seconds and the loop ends once it
            // reaches lifeMax.
            while (own < CelebrationBurst.lifeMax) withFrameNanos { own = (it - start) / 1_000_000_000f }
        }
    }
    // Once age reaches lifeMax the canvas is dropped entirely, whether the clock or a caller sets
    // age.
    if (own >= CelebrationBurst.lifeMax) return
    Canvas(modifier.fillMaxSize()) { drawConfetti(field, palette, own, origin(size)) }
}

/** Paints the frame's live scrap, each coloured from [palette] by its index. */
internal fun DrawScope.drawConfetti(field: ConfettiField, palette: List<Color>, age: Float, origin: Offset) {
    // At age zero every scrap still sits on the origin, so nothing is drawn.
    if (age <= 0f) return
    val k = CONFETTI_DRAG
    // With gravity 900 and drag 2.4, every scrap's fall approaches 375 dp/s whatever its launch
    // speed.
    val terminal = CONFETTI_GRAVITY / k                                 // where the fall settles
    // Closed form of motion under linear drag: slowed is the integral of e^(-k·s) from 0 to age,
    // so speeds relax from their launch values towards terminal. At age 1 s, slowed = (1 -
    // e^-2.4)/2.4 ≈ 0.379; it never exceeds 1/k ≈ 0.417, so sideways travel stays below vx/k.
    val slowed = (1f - exp(-k * age)) / k                               // ∫ of the relaxing drop
    val corner = CornerRadius(1.5f * density)
    repeat(field.count) { i ->
        val t = age / field.life[i]
        if (t >= 1f) return@repeat
        val x = field.vx[i] * slowed + CONFETTI_FLUTTER * sin(age * CONFETTI_FLUTTER_RATE + field.flutter[i])
        val y = terminal * age + (field.vy[i] - terminal) * slowed
        // Physics runs in dp; multiplying by density converts it to pixels.
        val cx = origin.x + x * density
        val cy = origin.y + y * density
        // Alpha ramps linearly from 1 to 0 over the last 30% of life, so at t = 0.85 alpha is (1 -
        // 0.85)/0.3 = 0.5.
        val fade = if (t > 1f - CONFETTI_FADE) (1f - t) / CONFETTI_FADE else 1f    // fade the tail of life
        // Indices wrap around the palette, and Pro's container colour keeps it non-empty.
        val color = palette[i % palette.size]
        if (field.dot[i]) drawCircle(color, field.width[i] * density / 2f, Offset(cx, cy), alpha = fade)
        else {
            // The scrap tumbles end over end: `turn` and `spin` are degrees; the absolute cosine
            // of twice the angle is its face-on width fraction, floored at 0.15 so it never folds
            // to a hairline. `withTransform` rotates about (cx, cy) and un-rotates after.
            val angle = field.turn[i] + field.spin[i] * age
            val fold = abs(cos(angle * 2f * PI.toFloat() / 180f)).coerceAtLeast(0.15f)
            val w = field.width[i] * density * fold
            val h = field.height[i] * density
            withTransform({ rotate(angle, Offset(cx, cy)) }) {
                drawRoundRect(color, Offset(cx - w / 2f, cy - h / 2f), Size(w, h), corner, alpha = fade)
            }
        }
    }
}

@Preview @Composable private fun ConfettiBurstPreview() = LinkTheme(LinkDensity.Touch) { ConfettiBurst() }
