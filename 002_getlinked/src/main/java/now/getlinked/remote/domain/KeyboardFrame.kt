package now.getlinked.remote.domain

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * The floating keyboard's frame, in screen pixels: top-left plus size. Pure geometry.
 */
public data class KeyboardFrame(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
) {
    /** Whether the full function row fits. */
    public val functionRow: Boolean get() = height >= FUNCTION_ROW_HEIGHT

    /** Translate within the screen, clamped so the keyboard never leaves it. */
    public fun moved(dx: Float, dy: Float, screenWidth: Float, screenHeight: Float): KeyboardFrame =
        copy(x = x + dx, y = y + dy).clamped(screenWidth, screenHeight)

    /** Resize from a handle, anchored on the edges the handle doesn't pull. */
    public fun resized(
        handle: Handle,
        dx: Float,
        dy: Float,
        screenWidth: Float,
        screenHeight: Float,
    ): KeyboardFrame {
        val maxWidth = maxWidth(screenWidth)
        val maxHeight = maxHeight(screenHeight)
        // Start from the clamped frame so the edge bounds below work from a frame that is already
        // on screen.
        val current = clamped(screenWidth, screenHeight)
        var left = current.x
        var right = current.x + current.width
        var top = current.y
        var bottom = current.y + current.height
        // Each pulled edge is bounded so the size stays between its minimum and maximum and the
        // edge stays on screen. On a 1080-wide screen with right at 1000, left lands in 0..480.
        if (handle.left) left = (left + dx)
            .coerceIn((right - maxWidth).coerceAtLeast(0f), (right - minWidth(screenWidth)))
        if (handle.right) right = (right + dx)
            .coerceIn((left + minWidth(screenWidth)), (left + maxWidth).coerceAtMost(screenWidth))
        if (handle.top) top = (top + dy)
            .coerceIn((bottom - maxHeight).coerceAtLeast(0f), (bottom - minHeight(screenHeight)))
        if (handle.bottom) bottom = (bottom + dy)
            .coerceIn((top + minHeight(screenHeight)), (top + maxHeight).coerceAtMost(screenHeight))
        // Edges the handle doesn't pull keep their clamped positions, so the opposite side stays
        // anchored.
        return KeyboardFrame(left, top, right - left, bottom - top).clamped(screenWidth, screenHeight)
    }

    /**
     * Size is clamped before position, because the position bounds depend on the final size.
     */
    public fun clamped(screenWidth: Float, screenHeight: Float): KeyboardFrame {
        // The minimum never exceeds the maximum, so neither range is empty and coerceIn cannot
        // throw.
        val width = width.coerceIn(minWidth(screenWidth), maxWidth(screenWidth))
        val height = height.coerceIn(minHeight(screenHeight), maxHeight(screenHeight))
        return KeyboardFrame(
            x = x.coerceIn(0f, (screenWidth - width).coerceAtLeast(0f)),
            y = y.coerceIn(0f, (screenHeight - height).coerceAtLeast(0f)),
            width = width,
            height = height,
        )
    }

    /** Whether the frame's bottom edge rests within [DOCK_DISTANCE] of the screen's bottom. */
    public fun docks(screenHeight: Float): Boolean =
        y + height >= screenHeight - DOCK_DISTANCE

    /** The edges a [resized] drag pulls. */
    public enum class Handle(
        public val left: Boolean = false,
        public val top: Boolean = false,
        public val right: Boolean = false,
        public val bottom: Boolean = false,
    ) {
        Left(true, false, false, false),
        Right(false, false, true, false),
        Top(false, true, false, false),
        Bottom(false, false, false, true),
        TopLeft(true, true, false, false),
        TopRight(false, true, true, false),
        BottomLeft(true, false, false, true),
        BottomRight(false, false, true, true),
    }

    public companion object {
        public const val MIN_WIDTH: Float = 520f
        public const val MIN_HEIGHT: Float = 200f

        /** The height frames never exceed, as a share of the screen's height. */
        public const val MAX_HEIGHT_SHARE: Float = 0.6f

        /** From this height the function row fits. */
        public const val FUNCTION_ROW_HEIGHT: Float = 240f

        /** Within this distance of the bottom edge, a frame docks. */
        public const val DOCK_DISTANCE: Float = 8f

        /** Whether the screen is wide enough for a floating frame's minimum width. */
        public fun canFloat(screenWidth: Float): Boolean = screenWidth >= MIN_WIDTH

        public const val DOCKED_HEIGHT: Float = 300f

        /** A fresh floating keyboard's frame: centred horizontally, near the bottom of the screen. */
        public fun initial(screenWidth: Float, screenHeight: Float): KeyboardFrame {
            // A height of 260 clears FUNCTION_ROW_HEIGHT, so a fresh frame shows the function row.
            // On a 1080x800 screen it lands at x 228, y 444.
            val width = 624f
            val height = 260f
            return KeyboardFrame(
                x = (screenWidth - width) / 2,
                y = screenHeight - height - 96f,
                width = width,
                height = height,
            ).clamped(screenWidth, screenHeight)
        }

        /** The bottom-docked frame's height. */
        public fun dockedHeight(screenHeight: Float): Float =
            minOf(DOCKED_HEIGHT, screenHeight * MAX_HEIGHT_SHARE)

        /**
         * On a screen narrower than MIN_WIDTH the minimum shrinks to the screen, so the frame
         * fills the width.
         */
        private fun minWidth(screenWidth: Float): Float = minOf(MIN_WIDTH, screenWidth)

        /**
         * Capped by maxHeight so the range is never empty: a 300-pixel screen gives a maximum of
         * 180, so the minimum is 180 too.
         */
        private fun minHeight(screenHeight: Float): Float =
            minOf(MIN_HEIGHT, maxHeight(screenHeight))

        private fun maxWidth(screenWidth: Float): Float = screenWidth

        private fun maxHeight(screenHeight: Float): Float = screenHeight * MAX_HEIGHT_SHARE
    }
}
