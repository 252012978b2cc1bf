package now.getlinked.mac.media.presenters

import now.getlinked.media.ui.MiniPlayerCorner

/**
 * Pure geometry for snapping the mini player to a corner of a screen. Coordinates are plain
 * pixels with a top-left origin.
 */
object MiniPlayerPlacement {
    /** A rectangle in screen coordinates, top-left origin. */
    data class Box(val x: Int, val y: Int, val width: Int, val height: Int)

    /** The corner whose quadrant of [screen] holds the centre of [window]. */
    fun corner(window: Box, screen: Box): MiniPlayerCorner {
        /**
         * A centre exactly on the midline counts as right (likewise bottom). Halves use integer
         * division, so a 301-wide window's centre is x + 150.
         */
        val right = (window.x + window.width / 2) >= (screen.x + screen.width / 2)
        val bottom = (window.y + window.height / 2) >= (screen.y + screen.height / 2)
        return when {
            bottom && right -> MiniPlayerCorner.BottomRight
            bottom -> MiniPlayerCorner.BottomLeft
            right -> MiniPlayerCorner.TopRight
            else -> MiniPlayerCorner.TopLeft
        }
    }

    /** Top-left position of a [width]x[height] window pinned to [corner] with [margin] of slack. */
    fun at(corner: MiniPlayerCorner, screen: Box, width: Int, height: Int, margin: Int): Pair<Int, Int> {
        val left = screen.x + margin
        // With screen x 0, width 1440, window width 320 and margin 16, this gives 1104, leaving 16
        // pixels to the screen's right edge.
        val right = screen.x + screen.width - width - margin
        val top = screen.y + margin
        val bottom = screen.y + screen.height - height - margin
        return when (corner) {
            MiniPlayerCorner.TopLeft -> left to top
            MiniPlayerCorner.TopRight -> right to top
            MiniPlayerCorner.BottomLeft -> left to bottom
            MiniPlayerCorner.BottomRight -> right to bottom
        }
    }
}
