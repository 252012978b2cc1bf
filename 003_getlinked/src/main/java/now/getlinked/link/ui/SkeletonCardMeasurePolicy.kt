package now.getlinked.link.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measures the first child at up to the full width, then sizes the second (the art) to exactly
 * that width and the first child's height.
 */
internal object SkeletonCardMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val width = constraints.maxWidth
        // Measured only to read its height; exactly two children are expected.
        val height = measurables[0].measure(Constraints(maxWidth = width)).height
        val art = measurables[1].measure(Constraints.fixed(width, height))
        // Only the art is placed, so the first child never draws.
        return layout(width, height) { art.place(0, 0) }
    }
}
