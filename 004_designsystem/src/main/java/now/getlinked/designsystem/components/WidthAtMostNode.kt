package now.getlinked.designsystem.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/** Measures its child with the incoming width capped at [max]; a smaller minimum stays as it is. */
internal class WidthAtMostNode(var max: Dp) : Modifier.Node(), LayoutModifierNode {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val cap = max.roundToPx().coerceAtLeast(0)
        val maxWidth = minOf(constraints.maxWidth, cap)
        val placeable = measurable.measure(
            constraints.copy(minWidth = minOf(constraints.minWidth, maxWidth), maxWidth = maxWidth),
        )
        return layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
    }
}
