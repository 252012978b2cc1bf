package now.getlinked.designsystem.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Adaptive width breakpoint of the window (600/840 dp).
 */
enum class WidthClass {
    Compact,
    Medium,
    Expanded;

    /**
     * The sidebar width for this class: none when Compact, otherwise [max]
     * capped by the ceiling of the class.
     */
    fun sidebarWidth(max: Dp): Dp = when (this) {
        Compact -> 0.dp
        // A max of 300.dp gives 216.dp here and 264.dp when Expanded. Smaller values pass through.
        Medium -> minOf(max, MediumSidebarMax)
        Expanded -> minOf(max, ExpandedSidebarMax)
    }

    companion object {
        val MediumMin: Dp = 600.dp
        val ExpandedMin: Dp = 840.dp

        private val MediumSidebarMax: Dp = 216.dp
        private val ExpandedSidebarMax: Dp = 264.dp

        fun of(width: Dp): WidthClass = when {
            // Lower bounds are inclusive, so 600.dp is Medium and 840.dp is Expanded.
            width < MediumMin -> Compact
            width < ExpandedMin -> Medium
            else -> Expanded
        }
    }
}
