package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import now.getlinked.designsystem.LinkTheme

/**
 * Tonal popup menu: a [TonalPanel] shown in a [Popup].
 *
 * Pure presentation: it only shows while [expanded] and dismisses via
 * [onDismiss]. The trigger, the item management and any side effects
 * stay with the caller. The menu is positioned by [BesideAnchor], [gap] apart
 * from its anchor. [title] adds a section heading; [content] holds the rows.
 */
@Composable
fun TonalMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    gap: Dp = LinkTheme.spacing.s3,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Nothing is composed while collapsed, so the popup leaves the tree and its state is dropped.
    if (!expanded) return

    val gapPx = with(LocalDensity.current) { gap.roundToPx() }
    // Keyed on the pixel gap, so a new positioner is built only when density or gap changes the
    // rounded value.
    val position = remember(gapPx) { BesideAnchor(gapPx) }
    Popup(
        popupPositionProvider = position,
        onDismissRequest = onDismiss,
        // No platform chrome: the tonal panel *is* the menu.
        properties = PopupProperties(focusable = true),
    ) {
        // The modifier goes to the panel, not to the popup window.
        TonalMenuPanel(modifier = modifier, title = title, content = content)
    }
}

@Composable
fun TonalMenuPanel(
    modifier: Modifier = Modifier,
    title: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    TonalPanel(
        modifier = modifier,
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(LinkTheme.spacing.s2),
    ) {
        // The heading is shown only when title is not null.
        title?.let { SectionTitle(it) }
        content()
    }
}

/**
 * Places the popup [gap] px beside its anchor, top edges aligned: after the anchor's end side,
 * or before its start side when it does not fit there; kept inside the window.
 */
private class BesideAnchor(private val gap: Int) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val right = anchorBounds.right + gap
        val left = anchorBounds.left - gap - popupContentSize.width
        val endward = if (layoutDirection == LayoutDirection.Ltr) right else left
        val startward = if (layoutDirection == LayoutDirection.Ltr) left else right
        val fits = endward >= 0 && endward + popupContentSize.width <= windowSize.width
        val x = (if (fits) endward else startward).coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0))
        val y = anchorBounds.top.coerceIn(0, (windowSize.height - popupContentSize.height).coerceAtLeast(0))
        return IntOffset(x, y)
    }
}
