package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_keyboard_move
import org.jetbrains.compose.resources.stringResource

/**
 * Semantics key that publishes a key's outer corner as a Float, readable from the semantics tree.
 */
val KeyOuterCorner = SemanticsPropertyKey<Float>("KeyOuterCorner")

var SemanticsPropertyReceiver.keyOuterCorner by KeyOuterCorner

private val CornerSize0 = CornerSize(0.dp)

/**
 * The manual Mac keyboard. When floating, a header with the drag handle is
 * shown above the keys.
 */
@Composable
fun MacKeyboardPanel(
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
    functionRow: Boolean = true,
    floating: Boolean = false,
    canFloat: Boolean = true,
    landscape: Boolean = true,
    handle: Modifier = Modifier,
    keyboardButton: (@Composable () -> Unit)? = null,
    held: String? = null,
    heldAlpha: Float = 1f,
) {
    val colors = LinkTheme.colors
    // Docked: square off the bottom corners.
    val shape = if (floating) LinkTheme.shapes.lg
    else LinkTheme.shapes.lg.copy(bottomEnd = CornerSize0, bottomStart = CornerSize0)
    // Floating drops the top padding (Dp.Hairline is zero), so the header sits flush with the top
    // edge; docked keeps s2 on all sides.
    Column(
        modifier
            .testTag("remote.macKeyboard")
            .keepsTouches()
            .background(colors.surfaceLow, shape)
            .padding(start = LinkSpacing.s2, end = LinkSpacing.s2, bottom = LinkSpacing.s2,
                top = if (floating) Dp.Hairline else LinkSpacing.s2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Docked has no header, so handle and keyboardButton are then unused.
        if (floating) {
            Header(
                state = state,
                onEvent = onEvent,
                landscape = landscape,
                handle = handle,
                keyboardButton = keyboardButton,
            )
        }
        // weight(1f) makes the Column measure the header first and give the keys whatever height
        // is left; height is s2 when docked and null when floating.
        Keys(state, onEvent, functionRow,
            // Stretch the rows over the remaining height.
            Modifier.weight(1f).fillMaxWidth(), held, heldAlpha,
            height = if (floating) null else LinkSpacing.s2)
    }
}

@Composable
private fun Header(
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    landscape: Boolean,
    handle: Modifier,
    keyboardButton: (@Composable () -> Unit)?,
) {
    val colors = LinkTheme.colors
    val moveName = stringResource(Res.string.mac_keyboard_move)
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Passing this hands headerBody the BoxWithConstraints scope, so it can read the header's
        // width constraints.
        headerBody(handle, moveName, colors, state, onEvent, landscape, keyboardButton, this)
    }
}
