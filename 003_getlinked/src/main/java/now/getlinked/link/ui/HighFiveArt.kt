package now.getlinked.link.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.DuoArtColors
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.android_link_icon
import org.jetbrains.compose.resources.vectorResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

// A high five between the two Duo rings that zooms into the Link logo.

/** Milliseconds per unit of the animation timeline. */
private const val PLAY_MILLIS = 1_800

private const val STAND_X = 172f
private const val STAND_Y = 196f

private const val JUMP = 44f

private const val CROUCH = 6f
private const val MIDDLE_X = 240f
private const val PALM = 5f

/** Beats on the animation timeline. */
private const val CROUCH_START = 0.12f
private const val CROUCH_END = 0.30f
private const val APEX = 0.48f
private const val CLAP = 0.56f
private const val LOGO_IN = 0.70f
private const val POPPED = 0.78f
private const val END = 1.39f

/** Final zoom scale. */
private const val ZOOM = 100f
private const val FADED = 0.65f
private val Hands = Offset(240f, 78f)

/** The logo's starting width, in scene units. */
private const val LOGO_WIDTH = 4.5f

private const val LOGO_SHARE = 0.58f

/** Test tag on the materialized brand mark, for e2e. */
const val HIGH_FIVE_LOGO_TAG = "e2e:onboarding.allSetLogo"

private const val SPARKS_OUT = 0.76f

private const val SWING_END = 0.86f

@Composable
fun HighFiveArt(
    modifier: Modifier = Modifier,
    /** Render one fixed moment of the timeline instead of playing it. */
    moment: Float? = null,
    /** Fill the given bounds instead of keeping a 1.5 aspect ratio. */
    fill: Boolean = false,
    /** Skip the flat background and draw the stage with its hill. */
    hill: Boolean = false,
) {
    val dark = MaterialTheme.colorScheme.background.luminance() < .5f
    val colors = if (dark) DuoArtColors.dark else DuoArtColors.light
    // Reduced motion shows only the final frame, so the logo tag still appears.
    val still = moment ?: if (LocalReduceMotion.current) END else null
    val play = remember { Animatable(0f) }
    // Linear easing over PLAY_MILLIS * END (1,800 × 1.39 = 2,502 ms) keeps play.value equal to
    // timeline units. The effect is keyed on Unit, so it runs once per composition entry.
    if (still == null) LaunchedEffect(Unit) { play.animateTo(END, tween((PLAY_MILLIS * END).toInt(), easing = LinearEasing)) }
    val logo = rememberVectorPainter(vectorResource(Res.drawable.android_link_icon))
    // derivedStateOf recomposes only when the timeline crosses END, not on every animation frame.
    val over by remember(still) { derivedStateOf { (still ?: play.value) >= END } }
    Box(
        modifier = if (fill) modifier else modifier.aspectRatio(1.5f),
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(Modifier.fillMaxSize().testTag("mac-art")) {
            // Reading play.value inside the draw lambda means each frame only redraws the canvas.
            val t = still ?: play.value
            highFiveToLogo(this, colors, hill, logo, t)
        }
        if (over) Spacer(Modifier.fillMaxSize().testTag(HIGH_FIVE_LOGO_TAG))
    }
}

/**
 * Paint the high five in the coordinate system where it was drawn, then scale the rendered scene out
 * of `Hands` while the logo pops in and moves to the centre.
 */
private fun highFiveToLogo(d: DrawScope, c: DuoArtColors, hill: Boolean, logo: Painter, t: Float) {
    // The zoom runs from POPPED to END. scale = 100^drop, so drop 0.5 gives ×10 and drop 1 gives
    // ×100.
    val drop = ease(part(t, POPPED, END))
    // The scene fades out before the zoom ends. From t = 1.1765 on, fade is 0 and the scene is
    // skipped.
    val fade = 1f - ease(part(t, POPPED, 1.1765f))
    val at = with(d) { duoScenePoint(Hands) }
    if (!hill) d.drawRect(c.background)
    if (fade > 0f) {
        val scale = ZOOM.pow(drop)
        val drawContext = d.drawContext
        val clip = drawContext.size
        // The save matches the restoration in the `finally`.
        drawContext.canvas.save()
        try {
            // Clip to the canvas, then zoom about the hands.
            val available = drawContext.transform.size
            drawContext.transform.clipRect(0f, 0f, available.width, available.height)
            drawContext.transform.scale(scale, scale, at)
            // The pose freezes at the clap while the camera zooms.
            if (fade >= 1f) d.duoStage(c, hill) { highFive(this, c, min(t, CLAP)) }
            else {
                // Put the alpha on the whole group through one layer.
                val bounds = Rect(Offset.Zero, d.size)
                val paint = Paint().apply { alpha = fade }
                // One layer fades the group as a whole, so overlapping strokes don't show through
                // each other.
                d.drawContext.canvas.saveLayer(bounds, paint)
                d.duoStage(c, hill) { highFive(this, c, min(t, CLAP)) }
                d.drawContext.canvas.restore()
            }
        } finally {
            drawContext.canvas.restore()
            // Puts back the size read before the transforms.
            drawContext.size = clip
        }
    }
    val land = part(t, LOGO_IN, POPPED)
    // Before LOGO_IN only the scene is drawn.
    if (land <= 0f) return
    // The logo pops in at scene scale and grows with the zoom, capped to a share of the canvas.
    val baseline = with(d) { LOGO_WIDTH * duoSceneScale() }
    val bounds = d.size
    val ceiling = LOGO_SHARE * min(bounds.width, bounds.height)
    // The ceiling stops the logo outgrowing the canvas as the zoom climbs. A 300×200 canvas caps
    // it at 0.58 × 200 = 116.
    val drawn = min(baseline * backOut(land) * ZOOM.pow(drop), ceiling)
    // The logo travels from the hands to the middle of the canvas as the zoom dives.
    val center = Offset(lerp(at.x, bounds.width / 2, drop), lerp(at.y, bounds.height / 2, drop))
    val box = Offset(center.x - drawn / 2f, center.y - drawn / 2f)
    // The painter draws from the origin, so the canvas is shifted to the box corner and shifted
    // back in the finally, leaving later draws unmoved.
    d.drawContext.transform.translate(box.x, box.y)
    try {
        // The logo's alpha reaches full over the first 35% of its landing.
        with(logo) { d.draw(Size(drawn, drawn), part(land, 0f, .35f)) }
    } finally {
        d.drawContext.transform.translate(-box.x, -box.y)
    }
}

/**
 * Maps 0 to 0 and 1 to 1 but rises past 1 on the way, which gives the pop its overshoot.
 */
private fun backOut(x: Float): Float {
    val metallic = 1.70158f
    val shifted = x - 1f
    return 1f + (metallic + 1f) * shifted * shifted * shifted + metallic * shifted * shifted
}

/** Linear progress of `t` through `start..end`, clamped to 0..1. */
internal fun part(t: Float, start: Float, end: Float) = ((t - start) / (end - start)).coerceIn(0f, 1f)

/**
 * Cosine ease-in-out: 0 → 0, 0.5 → 0.5, 1 → 1, flat at both ends.
 */
internal fun ease(x: Float) = 0.5f - 0.5f * cos(PI.toFloat() * x)

internal fun lerp(from: Float, to: Float, eased: Float) = from + (to - from) * eased

private fun highFive(d: DrawScope, c: DuoArtColors, t: Float) {
    val f = Pose(t)
    val me = f.x
    // 480 - x mirrors the second ring about MIDDLE_X (240).
    val them = 480f - f.x
    // Shadows go first so the rings cover them. The green ring is drawn before the blue one, so
    // blue overlaps it.
    d.shadow(c, me, f.air)
    d.shadow(c, them, f.air)
    // The burst sits between the rings, 74 units above their centres.
    if (f.clap > 0f) d.burst(c, f.clap, f.clapSpread, Offset(MIDDLE_X, f.y - 74f))
    d.greenRing(c, me, f)
    d.blueRing(c, them, f)
}

private fun DrawScope.greenRing(c: DuoArtColors, x: Float, f: Pose) {
    val y = f.y
    val sway = 3f * f.air
    drawLine(
        c.green, Offset(x - 20f, y - 35f), Offset(x - 36f - sway, y - 69f),
        strokeWidth = 14f, cap = StrokeCap.Round,
    )
    drawLine(
        c.green, Offset(x + 20f, y - 35f), Offset(x + 36f + sway, y - 69f),
        strokeWidth = 14f, cap = StrokeCap.Round,
    )
    legs(c.greenLimb, x, y, f.air)
    // Legs come before the ring and arms after, so the ring hides the leg tops and the arms lie
    // over it.
    drawCircle(c.green, 40f, Offset(x, y), style = Stroke(28f))
    arms(c, c.greenLimb, x, y, side = 1f, f)
}

private fun DrawScope.blueRing(c: DuoArtColors, x: Float, f: Pose) {
    val y = f.y
    legs(c.blueLimb, x, y, f.air)
    drawCircle(c.blue, 38f, Offset(x, y), style = Stroke(26f))
    arms(c, c.blueLimb, x, y, side = -1f, f)
}

/** The inner arm rises toward the high five; the outer arm lifts with the jump and swing. */
private fun DrawScope.arms(c: DuoArtColors, limb: Color, x: Float, y: Float, side: Float, f: Pose) {
    val r = f.raise
    arm(
        c, limb, Offset(x + side * 40f, y - 14f),
        hinge = Offset(lerp(x + side * 66f, x + side * 62f, r), lerp(y + 2f, y - 34f, r)),
        Offset(lerp(x + side * 60f, x + side * 63f, r), lerp(y + 16f, y - 70f, r)),
    )
    arm(
        c, limb, Offset(x - side * 42f, y + 4f),
        hinge = Offset(x - side * (64f + 4f * f.air), y + 4f - 14f * f.air),
        Offset(
            x - side * (62f + 8f * f.air),
            y + 18f - 46f * f.air - 6f * f.swing,
        ),
    )
}

/** Seven rays and a four-point star around `centre`. */
private fun DrawScope.burst(c: DuoArtColors, strength: Float, spread: Float, centre: Offset) {
    val out = ease(spread)
    for (i in 0..6) {
        // Turns run from 1.08π to 1.92π. Sine is negative there, so every ray points up on screen.
        val turn = PI.toFloat() * (1.08f + i * .14f)
        val ray = Offset(cos(turn), sin(turn))
        drawLine(
            c.sun,
            centre + ray * (18f + 16f * out),
            centre + ray * (32f + 24f * out),
            strokeWidth = 5f, cap = StrokeCap.Round, alpha = strength,
        )
    }
    val star = centre + Offset(0f, -66f - 8f * out)
    val size = 14f * (.6f + .4f * out)
    drawPath(
        Path().apply {
            moveTo(star.x, star.y - size)
            // Each control point at the centre pulls the edges inward, which makes the four-point
            // star.
            quadraticTo(star.x, star.y, star.x + size, star.y)
            quadraticTo(star.x, star.y, star.x, star.y + size)
            quadraticTo(star.x, star.y, star.x - size, star.y)
            quadraticTo(star.x, star.y, star.x, star.y - size)
            close()
        },
        c.sun,
        alpha = strength,
    )
}

/** The artwork in the touch-density theme. */
@Preview
@Composable
private fun HighFiveArtPreview() {
    LinkTheme(LinkDensity.Touch) {
        HighFiveArt(Modifier.fillMaxWidth())
    }
}
