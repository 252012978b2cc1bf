package now.getlinked.input.domain

/**
 * Virtual-cursor physics: holds a normalised position, integrates deltas,
 * clamps at the screen edge and snaps on absolute placement.
 */
object RelativePointer {

    /**
     * The upper bound is size - 1, which keeps the cursor on the last pixel. coerceAtLeast stops
     * coerceIn from throwing on a zero or sub-pixel size.
     */
    fun step(x: Double, y: Double, dx: Double, dy: Double, width: Double, height: Double): Pair<Double, Double> =
        (x + dx).coerceIn(0.0, (width - 1).coerceAtLeast(0.0)) to
            (y + dy).coerceIn(0.0, (height - 1).coerceAtLeast(0.0))

    /**
     * Drive a virtual cursor from synthesised events: Moves accumulate
     * (clamped), Places snap. Any other event is ignored.
     */
    fun follow(
        at: Pair<Float, Float>,
        events: List<InputEvent>,
        width: Int,
        height: Int,
    ): Pair<Float, Float> {
        val w = width.toDouble()
        val h = height.toDouble()
        // The normalised position is scaled to pixels so Move deltas and clamping work in pixels.
        var x = at.first.toDouble() * w
        var y = at.second.toDouble() * h
        for (event in events) when (event) {
            is InputEvent.Move -> {
                val step = step(x, y, event.dx.toDouble(), event.dy.toDouble(), w, h)
                x = step.first
                y = step.second
            }
            is InputEvent.Place -> {
                x = event.x * w
                y = event.y * h
            }
            else -> Unit
        }
        // The result is normalised back, so callers keep one 0..1 convention.
        return (if (w > 0) (x / w).toFloat() else at.first) to (if (h > 0) (y / h).toFloat() else at.second)
    }
}
