package now.getlinked.mac.app

/**
 * Where the floating menu sits: its right edge, its top, and its maximum height.
 */
class MenuPlacement(
    val right: Int,
    val top: Int,
    val maxHeight: Int,
)
