package now.getlinked.remote.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import now.getlinked.designsystem.LinkSizes

/**
 * Draws the content, then, once [scroll] has moved, a fade from [color] to transparent
 * over the start edge of the row.
 */
private fun ContentDrawScope.PinnedScrollIndicator(scroll: ScrollState, color: Color) {
    // Content is drawn first so the fade lies on top of it.
    drawContent()
    // At scroll position zero nothing is hidden past the start edge, so no fade is drawn.
    if (scroll.value <= 0) return

    val fadePx = LinkSizes.pinnedFade.toPx()
    if (layoutDirection == LayoutDirection.Ltr) {
        drawRect(
            brush = Brush.horizontalGradient(
                colors = listOf(color, color.copy(alpha = 0f)),
                endX = fadePx,
            ),
            size = Size(fadePx, size.height),
        )
    } else {
        // In right-to-left layouts the start edge is the right side, so the fade runs from
        // transparent at this x up to the full color at the row's right edge.
        val from = size.width - fadePx
        drawRect(
            brush = Brush.horizontalGradient(
                colors = listOf(color.copy(alpha = 0f), color),
                startX = from,
            ),
            topLeft = Offset(from, 0f),
            size = Size(fadePx, size.height),
        )
    }
}

/**
 * The scrollable row inside the pinned row's box: [lead] is the start inset and the end inset
 * comes from [padding]; with [fill] the row is at least as wide as the space between them.
 */
@Composable
private fun BoxWithConstraintsScope.PinnedScrollRowContent(
    padding: PaddingValues,
    layoutDirection: LayoutDirection,
    lead: Dp,
    top: Dp,
    bottom: Dp,
    scroll: ScrollState,
    fill: Boolean,
    arrangement: Arrangement.Horizontal,
    content: @Composable RowScope.() -> Unit,
) {
    // The start inset comes from lead, not from padding's start value.
    val contentPadding = PaddingValues(
        start = lead,
        top = top,
        end = padding.calculateEndPadding(layoutDirection),
        bottom = bottom,
    )
    // Padding comes after horizontalScroll, so it scrolls with the content. widthIn comes after
    // padding, so its minimum excludes both insets. With a maxWidth of 360dp, a lead of 16dp and
    // an end inset of 16dp, the minimum is 328dp, and the padded row fills the 360dp box.
    Row(
        modifier = Modifier
            .horizontalScroll(scroll)
            .padding(contentPadding)
            .then(
                if (fill) Modifier.widthIn(
                    min = maxWidth - lead - padding.calculateEndPadding(layoutDirection),
                ) else Modifier,
            ),
        horizontalArrangement = arrangement,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
