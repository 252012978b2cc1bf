package now.getlinked.input.domain

/**
 * The combined local desktop — where a pointer with no bounds of its own is allowed to roam.
 *
 * A remote device gets one rectangle of its own screen; the host does not, because the whole
 * desktop is available: leave one display's edge where another display adjoins it, and the
 * pointer simply moves on to that one. Only an edge with no display beyond it is a crossing.
 *
 * Screens arrive as plain rectangles, so nothing here depends on the platform.
 */
internal class Desktop(val screens: List<ScreenFrame>) {

    /** Leaving [side] of [screen] at [at] — along that side's axis, 0..1. */
    data class Crossing(val screen: ScreenFrame, val side: ScreenEdge, val at: Double)

    /**
     * Where the linked machine's cursor comes back in **local** pixels: [INSIDE] pixels in from
     * [side] of [preferred] if it is still one of the screens, otherwise of the outermost screen
     * along [side].
     */
    fun pointBack(side: ScreenEdge, at: Double, preferred: ScreenFrame?): Pair<Double, Double>? {
        /**
         * A preferred screen is used only while it is still one of the screens. Otherwise the
         * outermost screen along the side is used, and the result is null when there are no
         * screens.
         */
        val screen = preferred?.takeIf { it in screens } ?: outermost(side) ?: return null
        val along = at.coerceIn(0.0, 1.0)
        return when (side) {
            // Scaling by height - 1 puts at = 1 on the last row: at 1 on a 1080-tall screen at y 0
            // gives y 1079.
            ScreenEdge.Left -> screen.x + INSIDE to screen.y + along * (screen.height - 1)
            ScreenEdge.Right -> screen.maxX - INSIDE to screen.y + along * (screen.height - 1)
            ScreenEdge.Top -> screen.x + along * (screen.width - 1) to screen.y + INSIDE
            ScreenEdge.Bottom -> screen.x + along * (screen.width - 1) to screen.maxY - INSIDE
        }
    }

    /** The outermost display along [side]. */
    private fun outermost(side: ScreenEdge): ScreenFrame? = when (side) {
        ScreenEdge.Left -> screens.minByOrNull { it.x }
        ScreenEdge.Right -> screens.maxByOrNull { it.maxX }
        ScreenEdge.Top -> screens.minByOrNull { it.y }
        ScreenEdge.Bottom -> screens.maxByOrNull { it.maxY }
    }

    /**
     * The crossing when ([x], [y]) sits on [side] of its screen and no display lies past that
     * edge; null otherwise.
     */
    fun edgeAt(x: Double, y: Double, side: ScreenEdge): Crossing? {
        // The first screen that contains the point owns it. A point on no screen is never a
        // crossing.
        val screen = screens.firstOrNull { it.contains(x, y) } ?: return null

        val atEdge = when (side) {
            ScreenEdge.Left -> x < screen.x + EDGE
            ScreenEdge.Right -> x >= screen.maxX - EDGE
            ScreenEdge.Top -> y < screen.y + EDGE
            ScreenEdge.Bottom -> y >= screen.maxY - EDGE
        }
        if (!atEdge) return null

        // This probe lands BEYOND pixels past the edge, on the same row or column, so only the
        // stretch of edge facing the point is tested.
        val (beyondX, beyondY) = when (side) {
            ScreenEdge.Left -> screen.x - BEYOND to y
            ScreenEdge.Right -> screen.maxX + BEYOND to y
            ScreenEdge.Top -> x to screen.y - BEYOND
            ScreenEdge.Bottom -> x to screen.maxY + BEYOND
        }
        // A display at the probe means this edge adjoins it, so the pointer moves on locally.
        if (screens.any { it.contains(beyondX, beyondY) }) return null

        // Left and Right edges measure along y. y 540 on a screen at y 0 with height 1081 gives
        // 0.5.
        val at = if (side.vertical) (y - screen.y) / (screen.height - 1)
        else (x - screen.x) / (screen.width - 1)
        return Crossing(screen, side, at.coerceIn(0.0, 1.0))
    }

    private companion object {
        /** How close to an edge counts as reaching it. */
        const val EDGE = 1.0

        /** How far past the edge must be free of any display for the edge to lead off the desktop. */
        const val BEYOND = 2.0

        /** How far the linked cursor sits inside the screen it arrives on. */
        const val INSIDE = 3.0
    }
}
