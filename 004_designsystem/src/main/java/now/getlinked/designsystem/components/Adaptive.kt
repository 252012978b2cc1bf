/*
 * Adaptive layout pieces: a masonry card grid whose column count follows the available width, and
 * a horizontally scrolling row of chip tabs. CardFlow reads its width through BoxWithConstraints
 * and gets a column count from cardColumns. Its measure policy measures every card at one fixed
 * width, then asks masonrySlots for each card's column and top offset before placing it.
 * NavChipRow provides the scroll container. Each NavChip registers a bring-into-view requester, so
 * when a chip becomes selected the row scrolls to show it.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing

import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.PaddingValues

// How many columns of at least minCardWidth, separated by gap, fit into maxWidth; never fewer than one.
internal fun cardColumns(maxWidth: Dp, minCardWidth: Dp, gap: Dp): Int =
    ((maxWidth + gap) / (minCardWidth + gap)).toInt().coerceAtLeast(1)

/**
 * Default for CardFlow's minCardWidth.
 */
val DefaultMinCardWidth = 320.dp

/**
 * Content cards arranged into the most columns that keep them at least [minCardWidth] wide,
 * but no more columns than there are cards.
 *
 * The arrangement is masonry flow: each card belongs to one column.
 * Cards do not need the same height; the next card starts below the shortest column.
 */
@Composable
fun CardFlow(
    cards: List<@Composable (Modifier) -> Unit>,
    modifier: Modifier = Modifier,
    minCardWidth: Dp = DefaultMinCardWidth,
    gap: Dp = LinkTheme.spacing.s5,
) {
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // For example, 1000dp wide with a 16dp gap gives (1000+16)/(320+16) = 3 columns, but only
        // 2 if there are two cards. The lower bound of one keeps an empty card list from producing
        // zero columns and dividing by zero below.
        val columns = cardColumns(maxWidth, minCardWidth, gap).coerceAtMost(cards.size.coerceAtLeast(1))
        // The policy depends only on gap and columns, so it is rebuilt only when either changes,
        // for instance when a resize crosses a column threshold.
        val policy = remember(gap, columns) {
            MeasurePolicy { measurables, constraints ->
                val gapPx = gap.roundToPx()
                val width = constraints.maxWidth
                // Integer division spreads what the gaps leave over the columns: 1000px, 3 columns
                // and a 16px gap give (1000-32)/3 = 322px, and the remainder stays empty at the
                // right. When the gaps alone are wider than the layout, the width becomes 0.
                val cardWidth = ((width - (columns - 1) * gapPx) / columns).coerceAtLeast(0)
                // Only the width is fixed, so each card keeps its own natural height, which
                // masonry placement relies on.
                val placeables = measurables.map { it.measure(Constraints.fixedWidth(cardWidth)) }
                val slots = masonrySlots(placeables.map { it.height }, columns, gapPx)
                // Layout height is the lowest card bottom over all columns, or 0 when there are no
                // cards.
                val height = slots.indices.maxOfOrNull { slots[it].y + placeables[it].height } ?: 0
                layout(width, height) {
                    // Slots come back in the same order as placeables, so index i gives card i its
                    // column, and the column gives its x position.
                    placeables.forEachIndexed { index, placeable ->
                        placeable.place(slots[index].column * (cardWidth + gapPx), slots[index].y)
                    }
                }
            }
        }
        // Each card receives an empty Modifier, and cards are emitted in list order, which is the
        // order masonrySlots assigns.
        Layout(
            content = { cards.forEach { card -> card(Modifier) } },
            modifier = Modifier.fillMaxWidth(),
            measurePolicy = policy,
        )
    }
}

/**
 * Greedy placement: each height goes into the column whose bottom is currently highest on screen,
 * and minBy breaks ties toward the lowest index. Heights [140, 214, 168] in 2 columns with gap 16
 * give (0,0), (1,0), then (0,156), because column 0 ends at 140 and column 1 at 214.
 */
internal fun masonrySlots(heights: List<Int>, columns: Int, gap: Int): List<MasonrySlot> {
    // Forcing at least one column keeps minBy from failing on an empty range.
    val bottom = IntArray(columns.coerceAtLeast(1))
    // Tracked apart from bottom so a column holding a zero-height card still gets a gap before its
    // next card, while the first card in a column sits at 0 with no gap above it.
    val hasItem = BooleanArray(bottom.size)
    return heights.map { height ->
        val column = bottom.indices.minBy { bottom[it] }
        val y = if (hasItem[column]) bottom[column] + gap else 0
        hasItem[column] = true
        bottom[column] = y + height
        MasonrySlot(column, y)
    }
}

@Preview private @Composable fun CardFlowMasonryPreview() = LinkTheme(LinkDensity.Pointer) {
    CardFlow(
        listOf(
            { modifier -> TonalCard(Modifier.then(modifier).fillMaxWidth().height(140.dp), contentPadding = PaddingValues(LinkTheme.spacing.s4)) { Text("High-trust contract specialist, Contract P.") } },
            { modifier -> TonalCard(Modifier.then(modifier).fillMaxWidth().height(214.dp), contentPadding = PaddingValues(LinkTheme.spacing.s4)) { Text("Solar installation and battery storage lead.") } },
            { modifier -> TonalCard(Modifier.then(modifier).fillMaxWidth().height(168.dp), contentPadding = PaddingValues(LinkTheme.spacing.s4)) { Text("Pragmatic outside counsel for distributed work.") } },
        ),
    )
}

/**
 * A horizontally scrolling row of [NavChip]s.
 */
@Composable
fun NavChipRow(
    modifier: Modifier = Modifier,
    contentPadding: Dp = Dp.Hairline,
    content: @Composable RowScope.() -> Unit,
) {
    val scrollState = rememberScrollState()

    // Padding follows horizontalScroll, so it lies inside the scrolled content and insets the
    // first and last chips at the scroll ends.
    Row(
        modifier = modifier
            .fillMaxWidth()
            // The row scrolls so every chip stays reachable on a narrow phone.
            .horizontalScroll(scrollState)
            .padding(horizontal = contentPadding),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

/** A chip-styled tab for [NavChipRow]: a Surface, not a TabRow Tab. */
@Composable
fun NavChip(
    label: String,
    icon: Painter?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.chip
    // Remembered per chip so the same requester is attached through the modifier and used by the
    // effect below.
    val reveal = remember { BringIntoViewRequester() }

    // Scroll the selected chip into view.
    LaunchedEffect(selected) { if (selected) reveal.bringIntoView() }

    val handler = logged("nav chip", onClick)
    val focusModifier = modifier
        .bringIntoViewRequester(reveal)
        .height(LinkTheme.density.smallControl)
        .focusRing(shape)
    // Unselected chips use a 1dp outline on a transparent fill, while the selected chip relies on
    // its fill colour alone.
    val stroke = if (selected) null else BorderStroke(1.dp, colors.stroke)

    Surface(
        onClick = handler,
        modifier = focusModifier,
        shape = shape,
        color = if (selected) colors.selected else Color.Transparent,
        contentColor = if (selected) colors.onSelected else colors.onSurface,
        border = stroke,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                // The icon is decorative; the label text carries the meaning.
                Icon(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (selected) colors.onSelected else colors.text2,
                )
            }

            // Limited to one line so the label fits the chip's fixed smallControl height.
            Text(
                text = label,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}
