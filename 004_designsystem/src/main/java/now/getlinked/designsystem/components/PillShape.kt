/*
 * Outlines a rounded rectangle that spans the full width but only the middle 74% of the height,
 * with corners of half that height so the ends are fully round.
 */
package now.getlinked.designsystem.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Full-width pill, vertically centered and 74% of the available height.
 */
internal object PillShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val height = size.height * 0.74f
        // Splits the leftover 26% evenly, so for a 100 px tall box the height is 74 and the pill
        // runs from 13 to 87.
        val top = (size.height - height) / 2f
        return Outline.Rounded(
            RoundRect(
                left = 0f,
                top = top,
                right = size.width,
                bottom = top + height,
                cornerRadius = CornerRadius(height / 2f),
            ),
        )
    }
}
