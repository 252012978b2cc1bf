package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.LocalLayoutDirection
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme

// Lays out an optional pinned slot beside a scrolling, drawn content area.
@Composable
fun PinnedScrollRow(
    pinned: (@Composable () -> Unit)?,
    background: Color,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    scrolled: Int = 0,
    fill: Boolean = false,
    arrangement: Arrangement.Horizontal = Arrangement.spacedBy(LinkSpacing.s1_5),
    scroll: ScrollState = rememberScrollState(scrolled),
    viewport: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Start padding is resolved against layout direction, so it lands on the right in RTL.
        val layoutDirection = LocalLayoutDirection.current
        val topPadding = padding.calculateTopPadding()
        val bottomPadding = padding.calculateBottomPadding()

//region Pinned slot
        pinned?.let {
            // The pinned slot takes the start, top and bottom padding but no end padding. The
            // divider follows it at the same s1_5 gap.
            Row(
                modifier = Modifier.padding(start=padding.calculateStartPadding(layoutDirection), top=topPadding, bottom=bottomPadding),
                horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                it()
                Box(Modifier.size(LinkSizes.remoteDivider).background(LinkTheme.colors.stroke))
            }
        }
//endregion
//region Scrolling row
        val hasPinned = pinned != null
        // With a pinned slot, the outer start padding is already spent before the divider, so the
        // scrolling row starts one s1_5 gap after it, matching the gap inside the pinned row.
        val scrollStartPadding = if (hasPinned) {
            LinkSpacing.s1_5
        } else {
            padding.calculateStartPadding(layoutDirection)
        }
        // Keyed on scroll and background, so drawWithContent keeps the same lambda across
        // recompositions and only gets a new one when either changes.
        val drawClipStrips = remember(scroll, background) { { contentDrawScope: ContentDrawScope ->
            pinnedScrollRowDraw(scroll, background, contentDrawScope)
        } }

        // weight(1f) gives the scrolling area whatever width the pinned slot leaves. The viewport
        // modifier is applied before the draw step.
        BoxWithConstraints(
            modifier = Modifier.weight(1f).then(viewport).drawWithContent(drawClipStrips),
            propagateMinConstraints = false,
        ) {
            pinnedScrollRowContent(padding, layoutDirection, scrollStartPadding, topPadding, bottomPadding, scroll, fill, arrangement, content, this)
        }
//endregion
    }
}
