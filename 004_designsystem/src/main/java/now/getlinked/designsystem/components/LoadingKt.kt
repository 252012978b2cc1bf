/*
 * Adds loading feedback to any composable: loadingRing draws a colored stroke that travels along
 * the element's shape outline, and loadingDim fades the element while busy. loadingRing keeps two
 * floats: reveal, animated between 0 and 1, and phase, advanced by a frame loop inside a
 * LaunchedEffect. The draw block eases reveal into the ring's alpha and passes phase to ring,
 * which turns it into an outline segment. Both modifiers read LocalReduceMotion to snap their
 * fades, and the ring also slows its phase.
 */
package now.getlinked.designsystem.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.androidGreen
import now.getlinked.designsystem.linkGreenOnLight

import org.jetbrains.compose.ui.tooling.preview.Preview

import kotlin.math.sin
import androidx.compose.runtime.CompositionLocalProvider

fun Modifier.loadingRing(busy: Boolean, shape: Shape): Modifier = composed {
    val reducedMotion = LocalReduceMotion.current
    val reveal by animateFloatAsState(
        targetValue = if (busy) 1f else 0f,
        animationSpec = if (reducedMotion) snap() else tween(LoadingFadeMillis),
        label = "loading",
    )
    // Phase is seconds of motion scaled by speed, and it survives busy toggles, so a restarted
    // ring continues from where it stopped instead of jumping back to the start.
    val phase = remember { mutableFloatStateOf(0f) }
    // An onSurface luminance above 0.5, meaning light content, selects androidGreen; anything
    // darker selects linkGreenOnLight.
    val traveler = LinkTheme.colors.onSurface.luminance() > 0.5f
    val ringColor = if (traveler) androidGreen else linkGreenOnLight

    LaunchedEffect(busy, reducedMotion) {
        // When the element has never been busy, phase is still 0, so no frame loop starts.
        if (!busy && phase.floatValue == 0f) return@LaunchedEffect
        // While busy the ring runs as an infinite animation; the exit fade uses plain frames.
        val frame: suspend () -> Long = if (busy) {
            suspend { withInfiniteAnimationFrameNanos { it } }
        } else {
            suspend {
                withFrameNanos { it }
            }
        }
        val epoch = frame()
        // 300,000,000 ns is 300 ms, the same length as the LoadingFadeMillis fade, so the ring
        // keeps moving until it has faded out.
        val endpoint = if (busy) Long.MAX_VALUE else epoch + 300_000_000L
        val speed = if (reducedMotion) ReducedSpeed else 1f
        // Example: an anchor of 2.0 with reduced speed 0.35 gives 2.0 + 0.5 × 0.35 = 2.175 after
        // half a second.
        val anchor = phase.floatValue
        while (true) {
            val now = frame()
            phase.floatValue = anchor + (now - epoch) / 1_000_000_000f * speed
            if (now > endpoint) break
        }
    }
    this
        .then(
            if (busy) {
                Modifier.semantics {
                    progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate
                }
            } else {
                Modifier
            },
        )
        .drawWithCache {
            // drawWithCache rebuilds this when the size changes; Edge.of may return null, and then
            // nothing is drawn.
            val edge = Edge.of(shape.createOutline(size, layoutDirection, this), size)
            onDrawWithContent {
                drawContent()
                // Reveal and phase are read inside the draw block, so each phase change redraws
                // without recomposing.
                val amount = ease(reveal)
                if (amount <= 0f || edge == null) return@onDrawWithContent
                ring(edge, ringColor.copy(alpha = amount), phase.floatValue)
            }
        }
        .laidOutBounds()
}

/**
 * Ring strokes can draw outside the measured box; this re-measures the content at its own size
 * and places it unchanged.
 */
private fun Modifier.laidOutBounds(): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    layout(placeable.width, placeable.height) { placeable.place(0, 0) }
}

private fun DrawScope.ring(edge: Edge, color: Color, t: Float) {
    // The segment length swings between 0.12 and 0.32 as the sine varies; at t = 3 the head is
    // 1.14, which wraps to 0.14 through % 1f.
    val length = 0.22f + 0.1f * sin(t * 2.2f)
    val head = t * 0.38f
    drawPath(
        path = edge.segment(head % 1f, length),
        color = color,
        style = Stroke(
            width = LinkSizes.loadingRing.toPx(),
            cap = StrokeCap.Round,
            join = StrokeJoin.Round,
        ),
    )
}

/**
 * Lowers the whole element to BusyLabelAlpha while busy and restores full opacity afterwards.
 */
fun Modifier.loadingDim(busy: Boolean): Modifier = composed {
    val reducedMotion = LocalReduceMotion.current
    val opacity by animateFloatAsState(
        targetValue = if (busy) BusyLabelAlpha else 1f,
        animationSpec = if (reducedMotion) snap() else tween(LoadingFadeMillis),
        label = "loading dim",
    )
    // Setting alpha inside the layer block defers the state read to drawing, so the fade does not
    // recompose the content.
    graphicsLayer { alpha = opacity }
}

/**
 * This is a cubic ease-in-out, symmetric about 0.5: x = 0.25 gives 0.0625, and x = 0.75 gives 1 −
 * 0.5³ / 2 = 0.9375.
 */
private fun ease(x: Float): Float =
    if (x < 0.5f) 4f * x * x * x else 1f - (-2f * x + 2f).let { it * it * it } / 2f

private const val BusyLabelAlpha = 0.55f
private const val LoadingFadeMillis = 300
/**
 * Under reduced motion the phase advances at 35% of the normal rate rather than stopping.
 */
private const val ReducedSpeed = 0.35f

@Composable
internal fun LoadingSamples() {
    Wallpaper(Modifier.padding(LinkTheme.spacing.s6)) {
        Column(
            modifier = Modifier.widthIn(max = 360.dp),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        ) {
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .loadingRing(busy = true, shape = CircleShape)
                    .clip(CircleShape)
                    .background(LinkTheme.colors.surfaceHigh),
            )
            PillButton(text = "Refreshing", onClick = {}, loading = true)
            // Overrides LocalReduceMotion for this button alone, so its snapped and slowed variant
            // sits next to the normal one.
            CompositionLocalProvider(LocalReduceMotion provides true) {
                PillButton(text = "Ring motion off", onClick = {}, loading = true)
            }
            PillButton(text = "Resting", onClick = {}, loading = false)
        }
    }
}

@Preview
@Composable
private fun LoadingPreview() {
    // Renders the loading samples under Pointer density.
    LinkTheme(density = LinkDensity.Pointer, content = `ComposableSingletons$LoadingKt`.loadingSamplesPointer)
}

@Preview
@Composable
private fun LoadingTouchPreview() {
    // Renders the loading samples under Touch density for comparison.
    LinkTheme(density = LinkDensity.Touch, content = `ComposableSingletons$LoadingKt`.loadingSamplesTouch)
}

@Preview
@Composable
private fun LoadingControlsPreview() = LinkTheme(LinkDensity.Touch) {
    Wallpaper(Modifier.padding(LinkTheme.spacing.s6), content = `ComposableSingletons$LoadingKt`.loadingControls)
}
