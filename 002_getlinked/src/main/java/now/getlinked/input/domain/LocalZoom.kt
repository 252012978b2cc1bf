package now.getlinked.input.domain

/**
 * Local zoom and pan of the shown picture.
 */
interface LocalZoom {
    /** Zoom level. */
    val scale: Float

    /** The shown width; by default the zoom level itself. */
    val shownWidth: Float
        get() = scale

    /** A pinch about the view point [focusX],[focusY], zooming by [ratio]. */
    fun pinch(
        focusX: Float,
        focusY: Float,
        ratio: Float,
    )

    /** A drag of the view by [dx],[dy]. */
    fun pan(
        dx: Float,
        dy: Float,
    )

    /** Put the zoom back. */
    fun reset()

    /** A point in view coordinates to the matching point on the picture. */
    fun toPicture(
        viewX: Float,
        viewY: Float,
    ): Pair<Float, Float>
}
