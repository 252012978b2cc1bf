package now.getlinked.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

/**
 * Content builder for [SegmentedList]. Collects rows as pending `(shape) -> Unit` content
 * that the list later calls with each row's shape.
 */
class SegmentedListScope internal constructor() {
    /**
     * Rows are kept in the order item is called, which is their display order.
     */
    internal val items = mutableListOf<@Composable (Shape) -> Unit>()

    /** Adds a row. The [shape] argument is supplied by the list; pass it to the row composable. */
    fun item(content: @Composable (shape: Shape) -> Unit) {
        items += content
    }
}
