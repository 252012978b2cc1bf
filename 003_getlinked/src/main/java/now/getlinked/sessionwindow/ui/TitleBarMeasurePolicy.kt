package now.getlinked.sessionwindow.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing

/**
 * Lays out the title bar as traffic lights · title label · optional device chip.
 *
 * The optional chip is dropped if the chip plus a title of minimum width cannot both fit.
 * The title label takes the remaining width.
 */
private class TitleBarMeasurePolicy(
    private val spacing: LinkSpacing,
) : MeasurePolicy {
    /**
     * Measures traffic lights first, then the optional chip, then the title, because the title
     * only gets the width left over by the other two.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val gap = spacing.s2.roundToPx()
        // Drops the minimum sizes so each child can be as small as its content.
        val unbounded = constraints.copy(minWidth = 0, minHeight = 0)

        val trafficLights = measurables[0].measure(unbounded)
        val optionalChip = measurables
            .getOrNull(2)
            ?.measure(unbounded)
            ?.takeIf {
                val minimumTitleWidth = (LinkSizes.sessionWindowBar * 3).roundToPx()
                trafficLights.width + gap + minimumTitleWidth + gap + it.width <= constraints.maxWidth
            }
        // Clamped at zero because the traffic lights alone can be wider than the bar, and a
        // negative maximum width is not allowed.
        val titleMaxWidth = (
            constraints.maxWidth -
                trafficLights.width -
                gap -
                (optionalChip?.width?.plus(gap) ?: 0)
            ).coerceAtLeast(0)
        val title = measurables[1].measure(unbounded.copy(maxWidth = titleMaxWidth))

        val height = constraints.maxHeight
        return layout(constraints.maxWidth, height) {
            // Every child is centred vertically in the bar.
            trafficLights.place(0, (height - trafficLights.height) / 2)
            title.place(trafficLights.width + gap, (height - title.height) / 2)
            optionalChip?.let {
                it.place(constraints.maxWidth - it.width, (height - it.height) / 2)
            }
        }
    }
}
