package now.getlinked.screen.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.unit.IntSize
import now.getlinked.designsystem.LinkSizes
import now.getlinked.input.domain.TouchPhase

private const val TOUCH_FADE_MS = 350

/**
 * Forwards pointer gestures on the mirrored picture to [onTouch] as fractions given by [fraction].
 * When [enabled] is false the modifier is returned unchanged.
 */
internal fun Modifier.mirrorTouches(
    enabled: Boolean,
    key: Any?,
    fraction: (Offset, IntSize, Boolean) -> Pair<Float, Float>?,
    onTouch: (TouchPhase, Float, Float) -> Unit,
): Modifier =
    if (enabled) {
        pointerInput(key) {
            awaitEachGesture {
                val down = awaitFirstDown()
                // A down that maps outside the picture (unclamped, so null) is left unconsumed and
                // the whole gesture is skipped; later positions are clamped.
                val origin = fraction(down.position, size, false) ?: return@awaitEachGesture
                down.consume()
                onTouch(TouchPhase.Down, origin.first, origin.second)

                // Last reported position, used for the up or cancel when the release gives none.
                var last = origin
                try {
                    while (true) {
                        val event = awaitPointerEvent()
                        // Only the first finger is tracked; other pointers are ignored.
                        val change = event.changes.firstOrNull { it.id == down.id }
                        // A missing change means the pointer left the event, so Up goes out at the
                        // last known position.
                        if (change == null || !change.pressed) {
                            change?.let { fraction(it.position, size, true)?.let { f -> last = f } }
                            onTouch(TouchPhase.Up, last.first, last.second)
                            change?.consume()
                            break
                        }
                        if (change.positionChanged()) {
                            fraction(change.position, size, true)?.let { f ->
                                last = f
                                onTouch(TouchPhase.Move, f.first, f.second)
                            }
                        }
                        change.consume()
                    }
                } catch (cancelled: Throwable) {
                    // The gesture ended abnormally: report it as cancelled, then rethrow.
                    onTouch(TouchPhase.Cancel, last.first, last.second)
                    // Rethrowing keeps cancellation propagating, e.g. when a new key restarts this
                    // block mid-gesture.
                    throw cancelled
                }
            }
        }
    } else {
        this
    }

/**
 * Maps [position] within a pane of [size] to a fraction of the picture, see [MirrorFit.fraction].
 */
fun pictureFraction(
    position: Offset,
    size: IntSize,
    clamp: Boolean,
): Pair<Float, Float>? =
    MirrorFit.fraction(
        x = position.x,
        y = position.y,
        boxWidth = size.width,
        boxHeight = size.height,
        imageWidth = size.width,
        imageHeight = size.height,
        clamp = clamp,
    )

/**
 * Draws a dot where a gesture is landing; [at] is a fraction of the pane, or null when there is none.
 */
@Suppress("ModifierMissing")
@Composable
internal fun TouchSpot(
    at: Pair<Float, Float>?,
    down: Boolean,
    modifier: Modifier = Modifier,
) {
    // Fades out on release rather than vanishing.
    val alpha = remember { Animatable(0f) }
    // Keyed on press state and presence only, so moving the spot does not restart the fade; with
    // no spot, alpha stays as it is.
    LaunchedEffect(down, at == null) {
        if (at == null) return@LaunchedEffect
        if (down) alpha.snapTo(1f) else alpha.animateTo(0f, tween(durationMillis = TOUCH_FADE_MS))
    }
    // Read at draw time so the dot follows the latest position without recomposing the effect.
    val shown by rememberUpdatedState(at)

    Canvas(modifier.fillMaxSize()) {
        val (fracX, fracY) = shown ?: return@Canvas
        val strength = alpha.value
        if (strength <= 0f) return@Canvas

        // A fraction of (0.5, 0.25) on a 400×800 pane lands at (200, 200).
        val center = Offset(fracX * size.width, fracY * size.height)
        val radius = LinkSizes.mirrorTouchSpot.toPx()
        val ring = LinkSizes.mirrorTouchRing.toPx()

        drawCircle(Color.White.copy(alpha = 0.28f * strength), radius, center)
        drawCircle(
            Color.White.copy(alpha = 0.7f * strength),
            radius,
            center,
            style = Stroke(width = ring),
        )
        // Dark outline around the ring.
        drawCircle(
            Color.Black.copy(alpha = 0.3f * strength),
            radius + ring,
            center,
            style = Stroke(width = ring),
        )
    }
}
