package now.getlinked.link.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sin

import now.getlinked.designsystem.DuoArtColors
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Party scene: the green ring blows a party blower, the blue ring wears a party hat, and
 * both hop in turn. Pass [moment] to freeze a single frame; with reduced motion the scene
 * holds still at [STILL_MOMENT].
 */
@Composable
fun PartyArt(
    modifier: Modifier = Modifier,
    moment: Float? = null,
    fill: Boolean = false,
    hill: Boolean = false
) {
    val c = if (MaterialTheme.colorScheme.background.luminance() < 0.5f) {
        DuoArtColors.dark
    } else {
        DuoArtColors.light
    }
    // An explicit moment wins over reduced motion.
    val still = moment ?: if (LocalReduceMotion.current) STILL_MOMENT else null
    val phase = if (still == null) {
        val transition = rememberInfiniteTransition("party")
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                tween(HOP_MILLIS, easing = LinearEasing)
            ),
            label = "hop"
        )
    } else {
        null
    }
    // Remembered so the dash effect, 5 on and 7 off, is built once and not on every frame.
    val stripes = remember {
        PathEffect.dashPathEffect(floatArrayOf(5f, 7f))
    }
    val box = if (fill) modifier else modifier.aspectRatio(1.5f)
    Canvas(box.testTag("mac-art")) {
        val t = phase?.value ?: still ?: 0f
        duoStage(c, hill) { party(c, t, stripes) }
    }
}

private const val HOP_MILLIS = 1200

private const val AIR = 0.72f

private const val HOP_HEIGHT = 50f

/** Centre x of each ring on the stage. */
private const val GREEN_X = 165f
private const val BLUE_X = 315f

private const val STAND_Y = 196f

/** Frame shown when motion is reduced. */
private const val STILL_MOMENT = 0.36f

// ---------------------------------------------------------------------------------------
// The party
// ---------------------------------------------------------------------------------------

private fun DrawScope.party(c: DuoArtColors, t: Float, stripes: PathEffect) {
    // The two rings hop half a cycle apart.
    val inviter = Hop(t)
    // The offset phase wraps back into 0..1. For example, t = 0.7 gives 0.2.
    val rider = Hop((t + 0.5f) % 1f)
    // Shadows come first so the rings and legs cover them.
    shadow(c, GREEN_X, inviter.lift)
    shadow(c, BLUE_X, rider.lift)
    // This makes two full swings per hop cycle, within ±5. Blue gets the negated value, so the two
    // arms wave in opposite directions.
    val wave = 5f * sin(PI.toFloat() * 4f * t)
    greenRing(c, GREEN_X, inviter, wave, stripes)
    blueRing(c, BLUE_X, rider, -wave)
}

/** The cast shadow under a ring; it narrows and fades as the ring lifts. */
internal fun DrawScope.shadow(c: DuoArtColors, x: Float, lift: Float) {
    // At lift 1 the shadow is 49.4 wide with alpha 0.14. At lift 0 it is 76 wide with alpha 0.28.
    val w = 76f * (1f - 0.35f * lift)
    drawOval(
        color = c.slate,
        topLeft = Offset(x - w / 2f, 281f),
        size = Size(w, 10f),
        alpha = 0.28f * (1f - lift * 0.5f)
    )
}

// ---------------------------------------------------------------------------------------
// Shared bits
// ---------------------------------------------------------------------------------------

/** Both legs of one ring at hop phase, each ending in a rounded foot. */
internal fun DrawScope.legs(color: Color, x: Float, y: Float, lift: Float) {
    for (side in intArrayOf(-1, 1)) {
        val hip = Offset(x + side * 15f, y + 40f)
        // At lift 1 each foot sits 26 out from centre and 66 below it, tucked up from 19 and 82.
        val foot = Offset(x + side * (19f + 7f * lift), y + 82f - 16f * lift)
        drawLine(color, hip, foot, strokeWidth = 13f, cap = StrokeCap.Round)
        // The 18-wide toe is centred 5 past the foot on its own side, so each toe points outward.
        val toeX = foot.x - 9f + side * 5f
        drawRoundRect(color, Offset(toeX, foot.y - 2f), Size(18f, 10f), CornerRadius(5f))
    }
}

/** A single quadratic limb from shoulder to hand, sleeve then hand. */
internal fun DrawScope.arm(
    c: DuoArtColors,
    sleeve: Color,
    a: Offset,
    hinge: Offset,
    b: Offset
) {
    val limb = Path().apply {
        moveTo(a.x, a.y)
        quadraticTo(hinge.x, hinge.y, b.x, b.y)
    }
    drawPath(limb, sleeve, style = Stroke(width = 12f, cap = StrokeCap.Round))
    drawCircle(c.hand, radius = 9f, center = b)
}

/** The green ring: a waving arm and a party blower held up to the ring with the other hand. */
private fun DrawScope.greenRing(
    c: DuoArtColors,
    x: Float,
    hop: Hop,
    wave: Float,
    stripes: PathEffect
) {
    val y = hop.y
    val sway = 3f * hop.lift
    // Two strokes off the top of the ring, spreading a little as it lifts.
    drawLine(c.green, Offset(x - 20f, y - 35f), Offset(x - 36f - sway, y - 69f), strokeWidth = 14f, cap = StrokeCap.Round)
    drawLine(c.green, Offset(x + 20f, y - 35f), Offset(x + 36f + sway, y - 69f), strokeWidth = 14f, cap = StrokeCap.Round)
    // Legs go down before the ring so the ring hides the hips. Arms are drawn after the ring so
    // they lie on top.
    legs(c.greenLimb, x, y, hop.lift)
    drawCircle(c.green, radius = 40f, center = Offset(x, y), style = Stroke(28f))
    arm(c, c.greenLimb, Offset(x + 44f, y - 12f), Offset(x + 66f, y - 36f), Offset(x + 70f + wave, y - 80f))
    val mouth = Offset(x - 50f, y - 14f)
    // Up and to the left, 30 degrees above the horizontal.
    val towards = Offset(-0.866f, -0.5f)
    blower(c, mouth, towards, hop.lift, stripes)
    // The hand lands 6 along the blow direction from the mouth, inside the 10-long stick.
    arm(c, c.greenLimb, Offset(x - 46f, y + 8f), Offset(x - 70f, y + 8f), mouth + towards * 6f)
}

/** The blue ring: a party hat that tilts with the hop, one waving arm and one raised arm. */
private fun DrawScope.blueRing(c: DuoArtColors, x: Float, hop: Hop, wave: Float) {
    val y = hop.y
    legs(c.blueLimb, x, y, hop.lift)
    drawCircle(c.blue, radius = 38f, center = Offset(x, y), style = Stroke(26f))
    // The hat tilts 12 degrees at rest and 4 degrees at lift 1.
    partyHat(c, Offset(x + 3f, y - 47f), 12f - 8f * hop.lift)
    arm(c, c.blueLimb, Offset(x + 42f, y - 14f), Offset(x + 64f, y - 38f), Offset(x + 68f + wave, y - 82f))
    arm(c, c.blueLimb, Offset(x - 42f, y + 6f), Offset(x - 62f, y + 4f), Offset(x - 66f, y - 14f - 18f * hop.lift))
}

/** A party hat: a cone with three tilted bands, a brim line and a bobble at the tip. */
private fun DrawScope.partyHat(c: DuoArtColors, brim: Offset, tilt: Float) {
    // Rotating about the brim rocks the hat on its base.
    rotate(tilt, pivot = brim) {
        val apex = Offset(brim.x, brim.y - 54f)
        val cone = Path().apply {
            moveTo(brim.x - 21f, brim.y)
            lineTo(apex.x, apex.y)
            lineTo(brim.x + 21f, brim.y)
            close()
        }
        drawPath(cone, c.mug)
        // The 60-wide bands are clipped to the 42-wide cone so none spill past its sides.
        clipPath(cone) {
            repeat(3) { i ->
                val y = brim.y - 10f - i * 16f
                drawLine(c.sun, Offset(brim.x - 30f, y + 8f), Offset(brim.x + 30f, y - 8f), 5f)
            }
        }
        // The brim is drawn outside the clip so it can overhang the cone by 2 on each side.
        drawLine(c.sun, Offset(brim.x - 23f, brim.y), Offset(brim.x + 23f, brim.y), 5f, StrokeCap.Round)
        drawCircle(c.sun, radius = 7f, center = apex)
    }
}

/** A party blower on a short stick; [blown] unrolls the striped tube from a tight curl. */
private fun DrawScope.blower(
    c: DuoArtColors,
    base: Offset,
    direction: Offset,
    blown: Float,
    stripes: PathEffect
) {
    val stick = base + direction * 10f
    drawLine(c.slate, base, stick, strokeWidth = 7f, cap = StrokeCap.Round)
    // The tube reaches 10 past the stick at blown 0 and 72 past it at blown 1.
    val tip = stick + direction * (10f + 62f * blown)

    // The curl sits on the perpendicular to the blow direction.
    val downwind = Offset(direction.y, -direction.x)
    // The curl radius shrinks from 6 to 3 as the blower fills.
    val curl = 3f + 3f * (1f - blown)
    val center = tip + downwind * curl
    // Starting the arc at the centre-to-tip angle makes it begin exactly at the tip, so the
    // straight run and the curl join without a gap.
    val startAt = degrees(atan2(tip.y - center.y, tip.x - center.x))
    // A negative sweep curls counter-clockwise on screen. It is 220 degrees when blown is 0 and 60
    // degrees when blown is 1.
    val sweep = -(60f + 160f * (1f - blown))
    val ribbon = Path().apply {
        moveTo(stick.x, stick.y)
        lineTo(tip.x, tip.y)
        arcTo(Rect(center, curl), startAt, sweep, forceMoveTo = false)
    }

    // The tube in the hat's colour, with dashed stripes on top.
    drawPath(ribbon, c.mug, style = Stroke(width = 9f, cap = StrokeCap.Round))
    drawPath(ribbon, c.sun, style = Stroke(width = 3f, pathEffect = stripes))

    // Hot air made visible: the breath lines only show once the blower is past half-blown.
    if (blown > 0.5f) {
        // This maps blown 0.5..1 onto 0..1.
        val breath = (blown - 0.5f) * 2f
        val ahead = degrees(atan2(direction.y, direction.x))
        for (i in 1..3) {
            val r = 8f + i * 8f
            // Outer arcs fade more. At breath 1 the radii 16, 24 and 32 get alpha 0.8, 0.6 and
            // 0.4.
            val f = breath * (1f - i * 0.2f)
            // Each arc is centred on the tip and spans 25 degrees either side of the blow
            // direction.
            drawArc(
                color = c.sun,
                startAngle = ahead - 25f,
                sweepAngle = 50f,
                useCenter = false,
                topLeft = Offset(tip.x - r, tip.y - r),
                size = Size(r * 2f, r * 2f),
                alpha = f,
                style = Stroke(3f, cap = StrokeCap.Round)
            )
        }
    }
}

private fun degrees(radians: Float): Float = radians * 180f / PI.toFloat()

@Preview
@Composable
private fun PartyArtPreview() {
    LinkTheme(LinkDensity.Touch) {
        PartyArt()
    }
}
