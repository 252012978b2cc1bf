package now.getlinked.googlehome.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import org.jetbrains.compose.ui.tooling.preview.Preview
import kotlin.math.PI
import kotlin.math.sin

/*
 * The Google Home hero - a vector scene of a smart speaker flanked by
 * a Mac and a phone. The speaker's sound waves pulse, and not at all
 * under Reduce Motion.
 *
 * The scene draws on a fixed design-unit grid and scales uniformly.
 */

/** One pulse of the sound waves. */
private const val PULSE_MS = 2400

/** Scene width in design units (x spans [-95, 95]). */
private const val SCENE_WIDTH = 190f

/**
 * The scene, decorative by definition: its semantics are cleared instead
 * of being read dot by dot.
 */
@Composable
fun GoogleHomeHero(modifier: Modifier = Modifier, height: Dp = LinkSizes.googleHomeHero) {
    val pens =
        HomePens(
            LinkTheme.colors.onPrimaryContainer,
            LinkTheme.colors.well,
            MaterialTheme.colorScheme.primary,
        )
    val reduceMotion = LocalReduceMotion.current

    // The wave pulse: a linear 0→1 ramp that the wave math below treats as a
    // sine phase. Reduce Motion freezes the waves.
    val phase =
        if (reduceMotion) {
            // Held at 0 under Reduce Motion, this leaves the inner wave at alpha 0.725 and the
            // outer one at 0.45, so both stay visible.
            remember { mutableFloatStateOf(0f) }
        } else {
            rememberInfiniteTransition(label = "waves")
                .animateFloat(
                    initialValue = 0f,
                    targetValue = 1f,
                    animationSpec =
                        infiniteRepeatable(
                            animation = tween(durationMillis = PULSE_MS, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart,
                        ),
                    label = "pulse",
                )
        }

    // The empty block also drops every descendant's semantics, so accessibility services skip the
    // whole scene.
    Surface(
        modifier = modifier.fillMaxWidth().height(height).clearAndSetSemantics { },
        shape = LinkTheme.shapes.paywallHero,
        color = LinkTheme.colors.primaryContainer,
    ) {
        // The phase is read inside the draw lambda, so each animation frame only redraws the
        // canvas instead of recomposing the hero.
        Canvas(Modifier.fillMaxWidth().height(height)) { home(pens, phase.value) }
    }
}

/**
 * Scene scale: pixels per design unit - fit to the height and width both, so a
 * wide band doesn't stretch the artwork sideways.
 */
private val DrawScope.u: Float
    get() = minOf(size.height / 100f, size.width / SCENE_WIDTH)

/** Pixel x for a design x (origin at scene center). */
private fun DrawScope.px(x: Float): Float = size.width / 2f + x * u

/** Pixel y for a design y (y = 50 sits at the scene center). */
private fun DrawScope.py(y: Float): Float = size.height / 2f + (y - 50f) * u

private fun DrawScope.box(
    color: Color,
    x: Float,
    y: Float,
    w: Float,
    h: Float,
    radius: Float,
    alpha: Float = 1f,
) = drawRoundRect(
    color = color,
    topLeft = Offset(px(x), py(y)),
    size = Size(w * u, h * u),
    cornerRadius = CornerRadius(radius * u),
    alpha = alpha,
)

private fun DrawScope.dot(color: Color, x: Float, y: Float, r: Float, alpha: Float = 1f) =
    drawCircle(
        color = color,
        radius = r * u,
        center = Offset(px(x), py(y)),
        alpha = alpha,
    )

private fun DrawScope.line(
    color: Color,
    x0: Float,
    y0: Float,
    x1: Float,
    y1: Float,
    width: Float,
    alpha: Float = 1f,
) = drawLine(
    color = color,
    start = Offset(px(x0), py(y0)),
    end = Offset(px(x1), py(y1)),
    strokeWidth = width * u,
    cap = StrokeCap.Round,
    alpha = alpha,
)

private fun DrawScope.home(p: HomePens, phase: Float) {
    // counter
    line(p.ink, -84f, 90f, 84f, 90f, 2f, alpha = 0.18f)
    line(p.ink, -60f, 42f, -60f, 90f, 3f, alpha = 0.32f)
    line(p.ink, 60f, 42f, 60f, 90f, 3f, alpha = 0.32f)

    // the roof
    drawPath(
        path =
            Path().apply {
                // The roof runs from the eaves at y = 46 up to an apex at y = 10, near the top of
                // the 100-unit-tall grid.
                moveTo(px(-74f), py(46f))
                lineTo(px(0f), py(10f))
                lineTo(px(74f), py(46f))
            },
        color = p.accent,
        style = Stroke(width = 4.2f * u, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
    speaker(p, cx = 0f, cy = 52f)
    waves(p, cx = 0f, cy = 52f, phase = phase)

    // the Mac and the phone
    mac(p, cx = -38f, top = 66f, w = 32f)
    // The phone's bottom lands at 62 + 28 = 90, exactly on the counter line.
    phone(p, cx = 38f, top = 62f, h = 28f)
}

/** The speaker's face - an ink puck with a screen disc, an accent grill row. */
private fun DrawScope.speaker(p: HomePens, cx: Float, cy: Float) {
    dot(p.ink, cx, cy, 12f)
    // Inset inside the ink puck, this leaves a 2.4-unit ink ring.
    dot(p.screen, cx, cy, 9.6f)
    // Four grill dots, 3 units apart, centred on cx.
    listOf(-4.5f, -1.5f, 1.5f, 4.5f).forEach { dx -> dot(p.accent, cx + dx, cy, 1.1f) }
}

/**
 * Sound waves radiating from the speaker face - two pairs of accent arcs,
 * the outer one a beat behind the inner.
 */
private fun DrawScope.waves(p: HomePens, cx: Float, cy: Float, phase: Float) {
    // Each wave's alpha swings between 0.45 and 1.0 once per pulse; the outer wave is shifted a
    // quarter period, so at phase 0 the inner one sits at 0.725 while the outer one is at its 0.45
    // floor.
    for (wave in 0..1) {
        val r = 18f + wave * 7f
        // The outer wave trails the inner one.
        val alpha = 0.45f + 0.55f * (1f + sin(2.0 * PI * (phase - wave * 0.25f)).toFloat()) / 2f
        // The arc's bounding square is 2r on a side, centred on the speaker; for r = 18 it spans
        // 36 design units.
        val topLeft = Offset(px(cx - r), py(cy - r))
        val arc = Size(2 * r * u, 2 * r * u)
        // Angles run clockwise from 3 o'clock, so this arc covers -38° to 38° on the speaker's
        // right.
        drawArc(
            color = p.accent,
            startAngle = -38f,
            sweepAngle = 76f,
            useCenter = false,
            topLeft = topLeft,
            size = arc,
            alpha = alpha,
            style = Stroke(width = 2.6f * u, cap = StrokeCap.Round),
        )
        // This mirrors the right arc about the vertical axis (180° ± 38°), on the left.
        drawArc(
            color = p.accent,
            startAngle = 142f,
            sweepAngle = 76f,
            useCenter = false,
            topLeft = topLeft,
            size = arc,
            alpha = alpha,
            style = Stroke(width = 2.6f * u, cap = StrokeCap.Round),
        )
    }
}

/** The Mac: ink bezel, screen, an accent block, base. */
private fun DrawScope.mac(p: HomePens, cx: Float, top: Float, w: Float) {
    // For w = 32, h is 19.84, so bezel plus base end at 66 + 19.84 + 3.6 = 89.44, just above the
    // counter.
    val h = w * 0.62f
    box(p.ink, cx - w / 2, top, w, h, 3f)
    box(p.screen, cx - w / 2 + 2f, top + 2f, w - 4f, h - 4f, 1.6f)
    box(p.accent, cx - w / 2 + 5f, top + 5f, w * 0.5f, h * 0.45f, 1.2f, alpha = 0.45f)
    // The base overhangs the bezel by 4 units on each side and starts at its bottom edge.
    box(p.ink, cx - w / 2 - 4f, top + h, w + 8f, 3.6f, 1.8f)
}

/** The phone: ink shell, screen, notch, an accent dot. */
private fun DrawScope.phone(p: HomePens, cx: Float, top: Float, h: Float) {
    // For h = 28 the phone is 14.56 units wide.
    val w = h * 0.52f
    box(p.ink, cx - w / 2, top, w, h, 4f)
    box(p.screen, cx - w / 2 + 1.8f, top + 1.8f, w - 3.6f, h - 3.6f, 2.8f)
    line(p.ink, cx - 2f, top + 4.2f, cx + 2f, top + 4.2f, 1.2f, alpha = 0.5f)
    dot(p.accent, cx, top + h * 0.42f, 3.4f, alpha = 0.55f)
}

@Preview
@Composable
private fun GoogleHomeHeroPhonePreview() = LinkTheme(LinkDensity.Touch) {
    GoogleHomeHero()
}

@Preview
@Composable
private fun GoogleHomeHeroMacPreview() = LinkTheme(LinkDensity.Pointer) {
    GoogleHomeHero()
}
