package now.getlinked.punchhole.domain

/**
 * Reads the front-camera cutout out of a window layout's bounding rectangles.
 *
 * Only a single bounding rectangle is accepted. An outline lying within it is preferred;
 * otherwise the hole is derived from the bounding rectangle itself. Anything that does not
 * look like a small, roughly round hole inside the window is rejected.
 */
object PunchHoles {

    /** Width ÷ height of anything accepted as a hole. Front cameras are roughly round. */
    private const val MIN_ASPECT = 0.75f
    /**
     * The reciprocal of MIN_ASPECT, so a hole passes the same whether it lies across or along.
     */
    private const val MAX_ASPECT = 4f / 3f

    /** The largest extent accepted, as a share of the window's shorter side. */
    private const val MAX_SHARE = 0.15f

    /** How close to a window edge, in pixels, a rectangle counts as touching it. */
    private const val EDGE = 1f

    /** Tolerance, in pixels, when testing that an outline lies within the bounding rect. */
    private const val SLACK = 2f

    fun find(
        bounds: List<CutoutRect>,
        outline: CutoutRect?,
        windowWidth: Float,
        windowHeight: Float,
        displayRotation: Int,
        windowLeft: Float = 0f,
        windowTop: Float = 0f,
    ): PunchHole? {
        if (windowWidth <= 0f || windowHeight <= 0f) return null
        // In a 1080 × 2400 window this allows at most 162 pixels.
        val maxSide = minOf(windowWidth, windowHeight) * MAX_SHARE

        // No rectangle, or several, gives no hole.
        val hole = bounds.singleOrNull() ?: return null
        // The outline may be given in screen coordinates; also try it moved into the window's.
        val shifted = outline?.let {
            // The unshifted outline is tried first and wins when both lie within the bounding
            // rect.
            CutoutRect(it.left - windowLeft, it.top - windowTop, it.right - windowLeft, it.bottom - windowTop)
        }
        // The first non-empty outline that lies within the bounding rect.
        val named = listOf(outline, shifted).filterNotNull()
            .firstOrNull { it.width > 0 && it.height > 0 && within(it, hole) }

        // Otherwise derive the hole from the bounding rect itself.
        val aligned = named ?: anchored(hole, windowWidth, windowHeight) ?: return null

        // Reject anything off the window, not roughly square, or too large to be a camera.
        val fits = aligned.width > 0 && aligned.height > 0 &&
            aligned.centerX in 0f..windowWidth && aligned.centerY in 0f..windowHeight &&
            (aligned.width / aligned.height) in MIN_ASPECT..MAX_ASPECT &&
            maxOf(aligned.width, aligned.height) <= maxSide
        if (!fits) return null

        // The radius takes the shorter side, so the circle stays inside: 40 × 44 gives 20.
        return PunchHole(
            aligned.centerX,
            aligned.centerY,
            minOf(aligned.width, aligned.height) / 2f,
            edgeOf(aligned.centerX, aligned.centerY, windowWidth, windowHeight),
            normalise(displayRotation),
        )
    }

    /**
     * Nearest edge by distance from the point; ties go to Top, then Bottom, Left, Right, as minBy
     * keeps the first.
     */
    fun edgeOf(x: Float, y: Float, width: Float, height: Float): CutoutEdge =
        listOf(CutoutEdge.Top to y, CutoutEdge.Bottom to height - y, CutoutEdge.Left to x, CutoutEdge.Right to width - x)
            .minBy { it.second }.first

    /**
     * A bounding rect running in from one window edge, cut down to the square at its inner
     * end. Returned unchanged when it is not longer away from the edge it touches; null when
     * it touches both a top or bottom edge and a left or right edge.
     */
    private fun anchored(r: CutoutRect, width: Float, height: Float): CutoutRect? {
        // Example: left 500, top 0, right 560, bottom 100 becomes the 60-pixel square from top 40
        // to 100.
        val depth = EDGE
        return when {
            (r.top <= depth || r.bottom >= height - depth) && (r.left <= depth || r.right >= width - depth) -> null
            // Touching the top or bottom edge and taller than wide: keep the inner square.
            r.top <= depth && r.height > r.width ->
                CutoutRect(r.left, r.bottom - r.width, r.right, r.bottom)
            // Top is tested first, so a rect reaching both top and bottom is cut at its bottom
            // end.
            r.bottom >= height - depth && r.height > r.width ->
                CutoutRect(r.left, r.top, r.right, r.top + r.width)
            // Touching the left or right edge and wider than tall, likewise.
            r.left <= depth && r.width > r.height ->
                CutoutRect(r.right - r.height, r.top, r.right, r.bottom)
            r.right >= width - depth && r.width > r.height ->
                CutoutRect(r.left, r.top, r.left + r.height, r.bottom)
            else -> r
        }
    }

    /** Is [a] inside [b], to within [SLACK] pixels? */
    private fun within(a: CutoutRect, b: CutoutRect): Boolean =
        a.left >= b.left - SLACK && a.top >= b.top - SLACK && a.right <= b.right + SLACK && a.bottom <= b.bottom + SLACK

    /** Folds any rotation, negative ones too, into 0 until 360. */
    private fun normalise(degrees: Int): Int = ((degrees % 360) + 360) % 360
}
