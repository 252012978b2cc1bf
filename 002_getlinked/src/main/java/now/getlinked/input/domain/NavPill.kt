package now.getlinked.input.domain

import kotlin.math.abs

/**
 * The floating nav pill: pure geometry of its buttons in pixels, with dp
 * metrics scaled by the given density.
 */
class NavPill(width: Int, height: Int, density: Float) {

    /**
     * All metrics are pixels. At density 2 the padding is 12, the button is 88 - 24 = 64 and the
     * gap is 8.
     */
    val padding = PADDING_DP * density
    /**
     * Buttons are square, sized to fill the pill height less the padding above and below.
     */
    private val button = HEIGHT_DP * density - 2 * padding
    private val gap = GAP_DP * density

    /** The whole pill, centred horizontally above the bottom margin. */
    val bounds: Box = run {
        val pillWidth = 2 * padding + NavButton.entries.size * button + (NavButton.entries.size - 1) * gap
        // This goes negative when the view is narrower than the pill, so the pill overflows both
        // sides equally.
        val left = (width - pillWidth) / 2
        val bottom = height - MARGIN_DP * density
        Box(left, bottom - HEIGHT_DP * density, left + pillWidth, bottom)
    }

    /** Rectangle of one button, laid out in [NavButton] order. */
    fun box(of: NavButton): Box {
        val left = bounds.left + padding + of.ordinal.toFloat() * (button + gap)
        val top = bounds.top + padding
        return Box(left, top, left + button, top + button)
    }

    /** The button horizontally nearest to (x, y), or null outside the pill. */
    fun buttonAt(x: Float, y: Float): NavButton? {
        if (!bounds.contains(x, y)) return null
        // Matches on the nearest centre, so padding and gaps inside the pill still pick a button.
        // Only points outside the pill give null.
        return NavButton.entries.minBy { abs(x - (box(it).left + box(it).right) / 2) }
    }

    data class Box(val left: Float, val top: Float, val right: Float, val bottom: Float) {
        val width: Float get() = right - left
        val height: Float get() = bottom - top
        fun contains(x: Float, y: Float) = x >= left && x < right && y >= top && y < bottom
    }

    private companion object {
        const val HEIGHT_DP = 44f
        const val PADDING_DP = 6f
        const val GAP_DP = 4f
        const val MARGIN_DP = 16f
    }
}
