package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.remote.domain.RemoteKeyboard

// Lays out the two faces of the split button: the keyboard face and the menu caret.
@Composable
private fun KeyboardSplitFaces(
    keyboard: RemoteKeyboard,
    open: Boolean,
    menu: Boolean,
    height: Dp,
    raised: Boolean,
    leading: Modifier = Modifier,
    trailing: Modifier = Modifier,
) {
    val colors = LinkTheme.colors
    val shapes = LinkTheme.shapes

    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkSizes.keyboardSplitGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The keyboard face takes the primary colour only while open. Otherwise it uses the same
        // neutral surface as the caret.
        Part(
            width = LinkSizes.keyboardSplitLeading.width,
            height = height,
            shape = shapes.splitLeading,
            background = if (open) colors.primary else colors.surfaceHigh,
            raised = raised,
            modifier = leading,
        ) {
            KeyboardSplitFacesLeadingContent(open, colors, keyboard)
        }

        // While the menu is shown, the caret face becomes a full pill and no longer matches the
        // split outline of the keyboard face.
        val trailingShape = if (menu) shapes.pill else shapes.splitTrailing
        Part(
            width = LinkSizes.keyboardSplitTrailing.width,
            height = height,
            shape = trailingShape,
            background = if (menu) colors.primaryContainer else colors.surfaceHigh,
            raised = raised,
            modifier = trailing,
        ) {
            KeyboardSplitFacesTrailingContent(menu, colors)
        }
    }
}

// Draws one face of the split button, centred inside a sized, clipped and focusable box.
@Composable
private fun Part(
    width: Dp,
    height: Dp,
    shape: Shape,
    background: Color,
    raised: Boolean,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // Shadow comes before clip so it draws outside the shape instead of being cut away. Clip comes
    // before background so the fill follows the shape's outline. The caller's modifier is applied
    // first, outside the fixed size.
    Box(
        modifier = modifier
            .size(width, height)
            .then(if (raised) Modifier.shadow(LinkSpacing.s1, shape) else Modifier)
            .clip(shape)
            .background(background)
            .focusRing(shape),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
