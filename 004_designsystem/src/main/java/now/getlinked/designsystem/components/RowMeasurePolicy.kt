package now.getlinked.designsystem.components

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutIdParentData
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing

/**
 * Places the [RowSlot.Leading] / [RowSlot.Text] / [RowSlot.Trailing] slots side by side.
 *
 * The text gets whatever width remains after the leading and trailing slots, so a long
 * text truncates rather than pushing the trailing widget off-screen. When too little room
 * is left beside the trailing slot, the trailing slot moves under the text instead.
 */
internal class RowMeasurePolicy(private val alignTop: Boolean) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val gap = LinkSpacing.s3_5.roundToPx()
        // Minimums are dropped so each child can be smaller than the row. The row's own minHeight
        // is applied once the height is known.
        val loose = constraints.copy(minWidth = 0, minHeight = 0)

        val leading = measurables.slot(RowSlot.Leading)?.measure(loose)
        // The gap is counted only when a leading slot exists. For example, a 24px icon with a 14px
        // gap puts the text at x = 38.
        val leadingWidth = leading?.let { it.width + gap } ?: 0

        // Trailing is measured before the text, against the width left after the leading
        // slot, so the text then truncates rather than pushing the trailing widget off an edge.
        val trailing = measurables.slot(RowSlot.Trailing)?.measure(
            loose.copy(
                maxWidth = if (loose.hasBoundedWidth) {
                    (loose.maxWidth - leadingWidth).coerceAtLeast(0)
                } else {
                    loose.maxWidth
                },
            ),
        )
        // Like leadingWidth, this includes the gap, so it is 0 when there is no trailing slot.
        val trailingWidth = trailing?.let { it.width + gap } ?: 0

        // The Text slot is required; a row without one throws here.
        val textMeasurable = measurables.slot(RowSlot.Text)!!
        // Stacking is only considered when a trailing slot exists, which is why trailing!! below
        // cannot fail.
        val stacked = trailing != null &&
            stacks(textMeasurable, loose.maxWidth, leadingWidth, trailingWidth)
        val text = textMeasurable.measure(
            loose.copy(maxWidth = textMax(loose.maxWidth, leadingWidth, trailingWidth, stacked)),
        )

        // Unbounded, the row is as wide as its content.
        val width = if (constraints.hasBoundedWidth) {
            // A bounded row fills its max width, so the trailing slot can sit flush against the
            // end edge.
            constraints.maxWidth
        } else {
            leadingWidth + text.width + trailingWidth
        }
        val stackGap = if (stacked) LinkSpacing.s2.roundToPx() else 0
        val height = if (stacked) {
            maxOf(leading?.height ?: 0, text.height + stackGap + trailing!!.height)
        } else {
            maxOf(
                leading?.height ?: 0,
                text.height,
                trailing?.height ?: 0,
            )
        }.coerceAtLeast(constraints.minHeight)

        return layout(width, height) {
            // Each slot is centred vertically on the row unless [alignTop] is set.
            if (leading != null) {
                leading.placeRelative(0, top(height, leading.height))
            }
            if (stacked) {
                // Text and trailing slot form one block, centred together.
                val block = top(height, text.height + stackGap + trailing!!.height)
                text.placeRelative(leadingWidth, block)
                // Stacked, the trailing slot starts at the text's x rather than the end edge.
                trailing.placeRelative(leadingWidth, block + text.height + stackGap)
            } else {
                text.placeRelative(leadingWidth, top(height, text.height))
                if (trailing != null) {
                    // placeRelative mirrors x in right-to-left layouts, so this stays at the end
                    // edge.
                    trailing.placeRelative(width - trailing.width, top(height, trailing.height))
                }
            }
        }
    }

    /**
     * Integer division rounds down. A 48px row and a 21px child give y = 13.
     */
    private fun top(rowHeight: Int, childHeight: Int): Int =
        if (alignTop) 0 else (rowHeight - childHeight) / 2

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = height(measurables, width, min = true)

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = height(measurables, width, min = false)

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = width(measurables, height, min = true)

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = width(measurables, height, min = false)

    /**
     * True when the room left for the text beside the trailing slot is smaller than it needs,
     * so the trailing slot steps under the text.
     */
    private fun Density.stacks(
        text: IntrinsicMeasurable,
        maxWidth: Int,
        start: Int,
        trailingWidth: Int,
    ): Boolean {
        // An unbounded row always has room, so it never stacks.
        if (maxWidth == Constraints.Infinity) return false
        val beside = maxWidth - start - trailingWidth
        val slot = LinkSizes.rowTextMin.roundToPx()
        val room = text.maxIntrinsicWidth(Constraints.Infinity)
        // Short text only needs its own width. With 300px max, 38px start and 120px trailing,
        // beside is 142. That stacks if RowTextMin is 160px and the text wants 200px, but not if
        // the text wants 100px.
        return beside < minOf(slot, room)
    }

    private fun IntrinsicMeasureScope.height(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
        min: Boolean,
    ): Int {
        val gap = LinkSpacing.s3_5.roundToPx()
        // Same shape as `measure`, so the intrinsic height matches what `measure` places.
        val bounded = width != Constraints.Infinity

        // A slot's full width, capped to [cap] when the row is bounded.
        fun IntrinsicMeasurable.maxWidthCapped(bounded: Boolean, cap: Int): Int {
            val full = maxIntrinsicWidth(Constraints.Infinity)
            // A negative cap (leading wider than the row) yields 0, not a negative width.
            return if (bounded) full.coerceAtMost(cap.coerceAtLeast(0)) else full
        }

        fun IntrinsicMeasurable.intrinsicHeight(forWidth: Int): Int =
            if (min) minIntrinsicHeight(forWidth) else maxIntrinsicHeight(forWidth)

        val leading = measurables.slot(RowSlot.Leading)
        val leadingWidth = leading?.maxWidthCapped(bounded, width) ?: 0
        val leadingHeight = leading?.intrinsicHeight(leadingWidth) ?: 0
        val leadingX = leading?.let { leadingWidth + gap } ?: 0

        val trailing = measurables.slot(RowSlot.Trailing)
        // Capped to what is left after the leading slot, matching the maxWidth used in measure.
        val trailingWidth = trailing?.maxWidthCapped(bounded, width - leadingX) ?: 0
        val trailingHeight = trailing?.intrinsicHeight(trailingWidth) ?: 0

        // Includes the gap, as trailingWidth does in measure, so the stack decision agrees.
        val trailingReserve = trailing?.let { trailingWidth + gap } ?: 0
        val text = measurables.slot(RowSlot.Text)!!
        val stacked = trailing != null && stacks(text, width, leadingX, trailingReserve)
        // Text height is taken at the width measure would give it, since wrapping changes height.
        val textHeight = text.intrinsicHeight(textMax(width, leadingX, trailingReserve, stacked))

        // Stacked, the trailing slot sits under the text.
        return if (stacked) {
            maxOf(leadingHeight, textHeight + LinkSpacing.s2.roundToPx() + trailingHeight)
        } else {
            maxOf(leadingHeight, textHeight, trailingHeight)
        }
    }

    private fun IntrinsicMeasureScope.width(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
        min: Boolean,
    ): Int {
        val gap = LinkSpacing.s3_5.roundToPx()

        fun IntrinsicMeasurable.intrinsicWidth(): Int =
            if (min) minIntrinsicWidth(height) else maxIntrinsicWidth(height)

        // The gap counts only with a leading slot, as in measure.
        val leading = measurables.slot(RowSlot.Leading)?.let { it.intrinsicWidth() + gap } ?: 0
        val text = measurables.slot(RowSlot.Text)!!.intrinsicWidth()
        val trailing = measurables.slot(RowSlot.Trailing)?.intrinsicWidth()
        // At its minimum the trailing slot may stack under the text, so only the wider of
        // the two counts; otherwise they sit side by side.
        val textAndTrailing = when {
            trailing == null -> text
            min -> maxOf(text, trailing)
            else -> text + gap + trailing
        }
        return leading + textAndTrailing
    }

    private fun textMax(maxWidth: Int, start: Int, trailingWidth: Int, stacked: Boolean): Int = when {
        maxWidth == Constraints.Infinity -> Constraints.Infinity
        // Stacked, the trailing slot is below, so the text may use everything after the leading
        // slot.
        stacked -> (maxWidth - start).coerceAtLeast(0)
        else -> (maxWidth - start - trailingWidth).coerceAtLeast(0)
    }

    /** The child tagged with [slot] through its layout id, or null. */
    private fun <T : IntrinsicMeasurable> List<T>.slot(slot: RowSlot): T? =
        firstOrNull { (it.parentData as? LayoutIdParentData)?.layoutId == slot }
}
