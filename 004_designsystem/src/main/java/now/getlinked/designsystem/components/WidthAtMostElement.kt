/*
 * Modifier element that creates a WidthAtMostNode for max, then writes any changed max into that
 * same node.
 */
package now.getlinked.designsystem.components

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

internal data class WidthAtMostElement(val max: Dp) : ModifierNodeElement<WidthAtMostNode>() {
    override fun create() = WidthAtMostNode(max)
    override fun update(node: WidthAtMostNode) {
        node.max = max
    }
}
