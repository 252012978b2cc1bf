package now.getlinked.remote.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * A full-width rounded band of height [upper] at the top, joined with a rounded
 * body that starts [notch] from the left edge and runs the full height.
 */
internal class ReturnShape(
    private val notch: Dp,
    private val upper: Dp,
    private val corner: Dp,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // All four corners of both rectangles share this one radius.
        val radius = CornerRadius(with(density) { corner.toPx() })

        // The outline is the union of the top band and the body beside the notch.
        val upperBand = Path().apply {
            addRoundRect(RoundRect(0f, 0f, size.width, with(density) { upper.toPx() }, radius))
        }
        val tear = Path().apply {
            addRoundRect(
                RoundRect(with(density) { notch.toPx() }, 0f, size.width, size.height, radius),
            )
        }
        // For a 300 by 200 px size with notch 100 px and upper 40 px, the filled area is 0..300 by
        // 0..40 together with 100..300 by 0..200. The area left of x = 100 and below y = 40 stays
        // empty.
        return Outline.Generic(Path().apply { op(upperBand, tear, PathOperation.Union) })
    }
}
