package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import now.getlinked.designsystem.LinkTheme

/**
 * Tonal popup menu: a [TonalPanel] shown in a [Popup].
 *
 * Pure presentation: it only shows while [expanded] and dismisses via
 * [onDismissRequest]. The trigger, the item management and any side effects
 * stay with the caller. The menu is positioned by [BesideAnchor], [gap] apart
 * from its anchor. [title] adds a section heading; [content] holds the rows.
 */
@Composable
fun TonalMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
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
        onDismissRequest = onDismissRequest,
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
