package now.getlinked.punchhole.domain

/** A display cutout's rectangle, in pixels, edges as the window layout gives them. */
data class CutoutRect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top
    val centerX: Float get() = (left + right) / 2f
    val centerY: Float get() = (top + bottom) / 2f
}
