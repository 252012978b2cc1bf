package now.getlinked.remote.domain

/**
 * The key cap's corner radii, harmonised with the panel that frames the board.
 *
 * A key in one of the panel's outer corners gets a corner radius that follows
 * the panel's own corner: [panelCorner] minus the larger of the key's insets
 * from the panel's side and top edges, but never less than [keyCorner].
 *
 * Only the key's outermost corners widen. Other corners keep [keyCorner].
 */
object KeyCorners {

    /** The radius for one corner: the larger of [keyCorner] and the corner's concentric radius. */
    fun radius(panelCorner: Float, side: Float, top: Float?, keyCorner: Float): Float =
        if (top == null) keyCorner else maxOf(keyCorner, panelCorner - maxOf(side, top))

    /** Which outer corner of the panel a key occupies. */
    enum class Outer { TopStart, TopEnd }

    /**
     * The key's outer corner, if it has one: Escape at the start of the top
     * row, or Lock ending at the top row's right edge (column 15).
     */
    fun outer(key: PlacedKey): Outer? = when {
        // Only top-row keys can occupy an outer corner, so any other row gets no widened corner.
        key.y != 0f -> null
        key.cap.name == KeyName.Escape && key.x == 0f -> Outer.TopStart
        // The right edge is compared exactly, so Lock at x 14 with width 1 matches, while a float
        // sum that misses 15f by rounding does not.
        key.cap.name == KeyName.Lock && key.x + key.width == 15f -> Outer.TopEnd
        else -> null
    }
}
