package now.getlinked.link.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A pill of the given [width] placed at the start edge of the bounds (left in LTR, right
 * in RTL), spanning the full height with fully rounded ends.
 */
internal class StartPill(private val width: Float) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val startLeft = layoutDirection == LayoutDirection.Ltr
        // In RTL the pill sits at the right edge, e.g. size.width 200 and width 60 give 140 to
        // 200.
        val startEdge = if (startLeft) 0f else size.width - width
        val endEdge = startEdge + width
        // A radius of half the height makes each end a semicircle.
        return Outline.Rounded(RoundRect(startEdge, 0f, endEdge, size.height,
            CornerRadius(size.height / 2)))
    }
}
