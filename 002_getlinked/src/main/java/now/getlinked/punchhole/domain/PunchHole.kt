package now.getlinked.punchhole.domain

/**
 * The camera cutout in the app window's own pixels, with the window edge it sits nearest
 * and the display rotation it was found at.
 */
data class PunchHole(
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    val edge: CutoutEdge,
    val displayRotation: Int,
)
