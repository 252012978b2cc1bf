package now.getlinked.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.PersonAvatar
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The keyboard-focus indicator: a two-tone (surface → primary) ring clipped to the element's
 * shape.
 *
 * A key event anywhere in the tree clears [FocusRingState.pointerDriven]; a pointer press sets it.
 * [focusRing] draws the ring only while that flag is clear.
 */
@Composable
fun FocusRingHost(content: @Composable () -> Unit) {
    val state = remember { FocusRingState() }
    CompositionLocalProvider(LocalFocusRingState provides state) {
        // propagateMinConstraints passes the host's minimum size on to the content.
        Box(
            // Preview runs first and returns false so neither signal can consume the event —
            // component handlers further down still see everything.
            Modifier
                .onPreviewKeyEvent { state.pointerDriven = false; false }
                .pointerInput(state) {
                    awaitPointerEventScope {
                        while (true) {
                            // The Initial pass runs before children see the press, so the flag is
                            // set before any focus change the press causes.
                            val event = awaitPointerEvent(PointerEventPass.Initial)
                            if (event.changes.any { it.pressed }) state.pointerDriven = true
                        }
                    }
                },
            propagateMinConstraints = true,
        ) { content() }
    }
}

/**
 * Outside a FocusRingHost this default state is never set or cleared by any input.
 */
private val LocalFocusRingState = staticCompositionLocalOf { FocusRingState() }

/**
 * Draws the ring over the element's content while it has focus, the input mode is keyboard and
 * the last input was not a pointer press.
 */
fun Modifier.focusRing(shape: Shape): Modifier = composed {
    // Set from hasFocus, so the ring also shows while a descendant holds focus.
    var focused by remember { mutableStateOf(false) }
    val state = LocalFocusRingState.current
    val keyboard = LocalInputModeManager.current.inputMode == InputMode.Keyboard
    val scheme = MaterialTheme.colorScheme
    this
        .onFocusChanged { focused = it.hasFocus }
        .drawWithContent {
            // Content is drawn first so the ring sits on top of it.
            drawContent()
            if (focused && keyboard && !state.pointerDriven) drawFocusRing(shape, scheme.primary, scheme.surface)
        }
}

/**
 * Requests focus once when the element enters the composition.
 */
@Composable
fun Modifier.initialFocus(): Modifier {
    // The requester is remembered so the effect keyed on it runs only once per entry into the
    // composition.
    val requester = remember { FocusRequester() }
    // Best-effort: a failed request is ignored and the element just doesn't get initial focus.
    LaunchedEffect(requester) { runCatching { requester.requestFocus() } }
    return focusRequester(requester)
}

/** Always draws the ring over the element's content, regardless of focus. */
@Composable
fun Modifier.focusRingShown(shape: Shape): Modifier {
    val scheme = MaterialTheme.colorScheme
    return drawWithContent { drawContent(); drawFocusRing(shape, scheme.primary, scheme.surface) }
}

private fun ContentDrawScope.drawFocusRing(shape: Shape, primary: Color, surface: Color) {
    val outline = shape.createOutline(size, layoutDirection, this)
    val path = Path().apply { addOutline(outline) }
    val band = LinkSizes.focusRing.toPx()
    // The clip cuts away the outer half of each centred stroke. With a 2px band, the surface
    // stroke (8px) shows 4px inside the edge and the primary stroke (4px) shows 2px, leaving 2px
    // of primary at the edge and 2px of surface inside it.
    clipPath(path, ClipOp.Intersect) {
        drawOutline(outline, surface, style = Stroke(width = band * 4))
        drawOutline(outline, primary, style = Stroke(width = band * 2))
    }
}

@Composable
private fun FocusRingStyles(density: LinkDensity) = LinkTheme(density) {
    Row(horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s6)) {
        // Both avatars request focus on entry, but only one can hold it.
        PersonAvatar("Avery Example", null, size = 56.dp, modifier = Modifier.initialFocus().focusRing(CircleShape))
        PersonAvatar("Robin Example", null, size = 56.dp, modifier = Modifier.initialFocus().focusRing(CircleShape))
    }
}

@Preview
@Composable
private fun FocusRingTouchPreview() = FocusRingStyles(LinkDensity.Touch)

@Preview
@Composable
private fun FocusRingPointerPreview() = FocusRingStyles(LinkDensity.Pointer)

@Preview
@Composable
private fun FocusRingShowcasePreview() = LinkTheme(LinkDensity.Pointer, content = focusRingShowcase)
