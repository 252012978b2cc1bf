package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme

import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme

/**
 * Computes the slots of an even-cell grid: `heights.size` cells of equal width in `columns` columns,
 * filled row by row and separated by `gap`. With [EvenRows.EachRow] each row is as tall as its own
 * tallest cell; with [EvenRows.WholeGrid] every row is as tall as the tallest cell of the whole grid.
 *
 * Pure arithmetic over plain `Int`s.
 */
fun evenGridSlots(
    heights: List<Int>,
    columns: Int,
    width: Int,
    gap: Int,
    rows: EvenRows = EvenRows.EachRow,
): List<EvenSlot> {
    val columns = columns.coerceAtLeast(1)
    val cellWidth = ((width - gap * (columns - 1)) / columns).coerceAtLeast(0)
    val tallest = heights.maxOrNull() ?: 0
    // chunked never yields an empty chunk, so max() cannot throw. An empty list yields no rows.
    val rowHeights = heights.chunked(columns).map { row -> if (rows == EvenRows.WholeGrid) tallest else row.max() }
    // Gives one more entry than there are rows, and the last one is never read. Example: rows of
    // 40 and 60 with gap 8 give tops 0, 48, 116.
    val rowTops = rowHeights.runningFold(0) { acc, height -> acc + height + gap }
    return heights.indices.map { index ->
        val row = index / columns
        EvenSlot(x = (index % columns) * (cellWidth + gap), y = rowTops[row], width = cellWidth, height = rowHeights[row])
    }
}

/**
 * Composes an even-cell grid (see [evenGridSlots]): `count` cells filling the available width, separated
 * by [gap], with the shorter cells of a row stretched to the row's height. [cell] receives its index and
 * the [Modifier] that sizes it.
 *
 * [columns] maps the available width to a column count, which is clamped to `1..count`.
 */
@Composable
fun EvenGrid(
    count: Int,
    columns: (Dp) -> Int,
    modifier: Modifier = Modifier,
    gap: Dp = LinkSpacing.cardGap,
    rows: EvenRows = EvenRows.EachRow,
    cell: @Composable (index: Int, modifier: Modifier) -> Unit,
) {
    val policy = remember(count, columns, gap, rows) {
        MeasurePolicy { measurables, constraints ->
            val width = constraints.maxWidth
            // Keeping the upper bound at least 1 stops coerceIn from throwing when count is 0.
            val columns = columns(width.toDp()).coerceIn(1, count.coerceAtLeast(1))
            val gapPx = gap.roundToPx()
            // Same formula as in evenGridSlots, so the heights asked for match the slot widths.
            // Example: width 1000, gap 16, 3 columns gives (1000 - 32) / 3 = 322, and the 2
            // leftover pixels stay empty at the end.
            val cellWidth = ((width - gapPx * (columns - 1)) / columns).coerceAtLeast(0)
            // Each cell reports its natural height at the final cell width before anything is
            // measured. Every cell is then measured exactly once, at its slot size.
            val heights = measurables.map { it.maxIntrinsicHeight(cellWidth) }
            val slots = evenGridSlots(heights, columns, width, gapPx, rows)
            val placeables =
                measurables.mapIndexed { index, measurable ->
                    measurable.measure(Constraints.fixed(slots[index].width, slots[index].height))
                }
            // The height ends at the bottom of the last row, with no trailing gap. An empty grid
            // has height 0.
            layout(width, slots.maxOfOrNull { it.y + it.height } ?: 0) {
                // placeRelative mirrors the columns in right-to-left layouts.
                placeables.forEachIndexed { index, placeable -> placeable.placeRelative(slots[index].x, slots[index].y) }
            }
        }
    }
    Layout(
        modifier = modifier.fillMaxWidth(),
        content = {
            repeat(count) { index ->
                Box(contentAlignment = Alignment.TopStart, propagateMinConstraints = true) {
                    // With propagateMinConstraints, the fixed slot size reaches the cell, so it is
                    // stretched to the row height.
                    cell(index, Modifier.fillMaxSize())
                }
            }
        },
        measurePolicy = policy,
    )
}

/** Fixed-column [EvenGrid]: exactly `columns` columns regardless of width. */
@Composable
fun EvenGrid(
    count: Int,
    columns: Int,
    modifier: Modifier = Modifier,
    gap: Dp = LinkSpacing.cardGap,
    rows: EvenRows = EvenRows.EachRow,
    cell: @Composable (index: Int, modifier: Modifier) -> Unit,
) {
    // Remembering the lambda keeps it the same object, so the policy's remember key does not
    // change on every recomposition.
    val const = remember(columns) { { _: Dp -> columns } }
    EvenGrid(count, const, modifier, gap, rows, cell)
}

private val sampleTexts = listOf(
    "Notifications\nNeeds Notification access on the device, to show its notifications on the Mac and answer them",
    "Do Not Disturb sync",
    "Clipboard\nNeeds Accessibility",
    "Remote screen\nNeeds Screen Recording on the Mac",
    "Calls",
)

@Composable
private fun SampleGrid(rows: EvenRows) {
    EvenGrid(count = sampleTexts.size, columns = 2, rows = rows) { i, m ->
        TonalCard(modifier = m, tone = CardTone.Sunken, contentPadding = PaddingValues(LinkTheme.density.rowPaddingHorizontal)) {
            Text(sampleTexts[i], style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
        }
    }
}

@Preview
@Composable
private fun EvenGridEachRowPreview() = LinkTheme(density = LinkDensity.Pointer) { SampleGrid(EvenRows.EachRow) }

@Preview
@Composable
private fun EvenGridWholeGridPreview() = LinkTheme(density = LinkDensity.Touch) { SampleGrid(EvenRows.WholeGrid) }
