/*
 * Measures two content groups: every sizer child is measured only to find the widest, and the
 * single live child is measured at least that wide and placed alone, so sizers take up width but
 * never appear.
 */
package now.getlinked.designsystem.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints

internal object WidestOfMeasurePolicy : MultiContentMeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<List<Measurable>>,
        constraints: Constraints,
    ): MeasureResult {
        val (sizers, live) = measurables
        // Sizers get minWidth 0 so their natural widths count; widths 80 and 120 give 120, and no
        // sizers give 0.
        val width = sizers.maxOfOrNull { it.measure(constraints.copy(minWidth = 0)).width } ?: 0
        // The widest sizer raises the minimum but is clamped to maxWidth, so 120 against a maximum
        // of 100 becomes 100.
        val placeable = live.single().measure(constraints.copy(
            minWidth = maxOf(width, constraints.minWidth).coerceAtMost(constraints.maxWidth),
        ))
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
}
