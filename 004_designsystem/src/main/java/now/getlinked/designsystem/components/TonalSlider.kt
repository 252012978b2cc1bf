/*
 * Draws a horizontal slider as three stacked layers: a full-width track, a fill covering the
 * value's share of the range, and a 4 dp handle at that point. Pointer presses and drags, arrow
 * keys and accessibility set-progress requests each work out a new value and pass it to
 * onValueChange. The slider keeps no value of its own, so the caller must pass the result back as
 * value for anything to move.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Each arrow press on a continuous slider moves the value by the range divided by this, so 0.05 on
 * 0..1.
 */
private const val KeySteps = 20f

private val TrackHeight = 14.dp
/**
 * Added to the track height to get the handle height; because the layers are centred vertically,
 * the handle sticks out by half of this above and below the track.
 */
private val HandleOverhang = 10.dp

/**
 * A tonal filled track with a flat 4 dp bar handle at the thumb.
 *
 * @param value The current value, within [valueRange].
 * @param onValueChange Fired with the clamped, snapped value as [value] is dragged or stepped.
 * @param valueRange The slider's value range.
 * @param steps The number of discrete tick gaps; 0 for a continuous slider.
 * @param track The track height; the handle is this height plus ten.
 * @param accent The fill and handle colour, `primary` by default.
 */
@Composable
fun TonalSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    track: Dp = TrackHeight,
    accent: Color = MaterialTheme.colorScheme.primary,
) {
    val colors = LinkTheme.colors
    val pill = LinkTheme.shapes.pill
    val span = valueRange.endInclusive - valueRange.start
    // Clamped so an out-of-range value still draws inside the track; a zero-width range draws
    // empty rather than dividing by zero.
    val fraction = if (span == 0f) 0f else ((value - valueRange.start) / span).coerceIn(0f, 1f)
    // The pointerInput block restarts only when valueRange or steps change, so it reads the
    // callback through this state to reach the latest one.
    val onChange by rememberUpdatedState(onValueChange)
    // Starts at 1 and is never set below 1, so valueAt never divides by zero, even before the
    // first measurement.
    var width by remember { mutableStateOf(1) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(maxOf(LinkTheme.density.smallControl, track + HandleOverhang))
            .semantics(mergeDescendants = false) {
                progressBarRangeInfo = ProgressBarRangeInfo(value, valueRange, steps)
                // Accessibility requests are clamped to the range but not snapped to ticks, and
                // the action always reports success.
                setProgress { target ->
                    onChange(target.coerceIn(valueRange.start, valueRange.endInclusive))
                    true
                }
            }
            .onSizeChanged { width = it.width.coerceAtLeast(1) }
            .onKeyEvent { event ->
                val direction = when (event.key) {
                    // Only the left and right arrows are handled; any other key returns false and
                    // stays unconsumed.
                    Key.DirectionLeft -> -1
                    Key.DirectionRight -> 1
                    else -> return@onKeyEvent false
                }
                // One tick per key press, or a twentieth of the range when continuous.
                if (event.type == KeyEventType.KeyDown) {
                    // With steps = 3 on 0..1 a press moves 0.25. Key-up events for the arrows are
                    // still consumed by the true below, but they change nothing.
                    val step = if (steps > 0) span / (steps + 1) else span / KeySteps
                    onChange((value + direction * step).coerceIn(valueRange.start, valueRange.endInclusive))
                }
                true
            }
            .focusRing(pill)
            .focusable()
            .pointerInput(valueRange, steps) {
                awaitEachGesture {
                    val down = awaitFirstDown()
                    // Setting the value on the first press makes a tap jump straight to that point
                    // before any drag starts.
                    onChange(valueAt(steps, valueRange, span, width, down.position.x))
                    // Each drag event is consumed so that enclosing scrollables do not also act on
                    // the horizontal motion.
                    horizontalDrag(down.id) { change ->
                        change.consume()
                        onChange(valueAt(steps, valueRange, span, width, change.position.x))
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // Remainder first, then the fill over the start, then the flat bar handle above both.
        Box(Modifier.fillMaxWidth().height(track).background(colors.surfaceHighest, pill))
        // fillMaxWidth takes the fraction directly, so the fill covers exactly that share of the
        // track.
        Box(Modifier.fillMaxWidth(fraction).height(track).background(accent, pill))
        Box(
            Modifier
                .fillMaxWidth()
                .height(track + HandleOverhang)
                .drawBehind {
                    val handle = 4.dp.toPx()
                    // Centres the bar on the end of the fill, then clamps it so that at 0 or 1 it
                    // stays fully inside the track.
                    val x = (size.width * fraction - handle / 2).coerceIn(0f, size.width - handle)
                    drawRoundRect(
                        color = accent,
                        topLeft = Offset(x, 0f),
                        size = Size(handle, size.height),
                        cornerRadius = CornerRadius(handle / 2),
                    )
                },
        )
    }
}

private fun valueAt(
    steps: Int,
    valueRange: ClosedFloatingPointRange<Float>,
    span: Float,
    width: Int,
    x: Float,
): Float {
    // Presses or drags past either end clamp to that end.
    val raw = (x / width).coerceIn(0f, 1f)
    // Rounds to the nearest tick: width 200, x 130 and steps 3 give raw 0.65, then 0.65 × 4 = 2.6,
    // which rounds to 3 for a snapped value of 0.75.
    val snapped = if (steps > 0) (raw * (steps + 1)).roundToInt() / (steps + 1f) else raw
    return valueRange.start + snapped * span
}

@Preview
@Composable
private fun TonalSliderPreview() = LinkTheme(LinkDensity.Pointer) {
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        TonalSlider(value = 0.55f, onValueChange = {})
        // At the maximum, the clamp in drawBehind holds the handle inside the right edge.
        TonalSlider(value = 1f, onValueChange = {})
        // Four tick gaps.
        TonalSlider(value = 0.6f, onValueChange = {}, steps = 3)
    }
}
