package now.getlinked.input.domain

/** A stream's rectangle in the user's virtual desktop. */
data class ScreenFrame(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
) {
    /**
     * maxX and maxY are exclusive bounds, so contains rejects px == maxX.
     */
    val maxX: Double get() = x + width
    val maxY: Double get() = y + height

    /** Half-open: the right and bottom borders are excluded. */
    fun contains(px: Double, py: Double): Boolean = px >= x && px < maxX && py >= y && py < maxY
}
