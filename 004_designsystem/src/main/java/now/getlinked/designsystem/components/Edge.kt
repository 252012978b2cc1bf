package now.getlinked.designsystem.components

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.addOutline

/** The perimeter of an outline, measured once from its closed path, for walking to any point of it by distance. */
internal class Edge(
    private val measure: PathMeasure,
    val length: Float,
) {
    /** The sub-path spanning [fraction] of the perimeter, starting at [start] (a fraction of the whole), wrapping around the seam. */
    fun segment(
        start: Float,
        fraction: Float,
    ): Path {
        // Kotlin's % keeps the dividend's sign. For example, -0.25 % 1 is -0.25, which becomes
        // 0.75 below.
        val wrapped = start % 1f
        val from = (if (wrapped < 0f) wrapped + 1f else wrapped) * length
        return stretch(from, fraction.coerceIn(0f, 1f) * length)
    }

    /** The sub-path of the given perimeter distance starting at [start], wrapping around the seam. */
    fun stretch(
        start: Float,
        extent: Float,
    ): Path {
        val path = Path()
        val s = start.coerceIn(0f, length)
        val end = s + extent.coerceIn(0f, length)
        // With length 100, start 90 and extent 20, this gives 90..100 here and 0..10 on the next
        // line. When s equals length, only the wrapped piece is drawn.
        if (s < length) measure.getSegment(s, minOf(end, length), path, startWithMoveTo = true)
        if (end > length) measure.getSegment(0f, end - length, path, startWithMoveTo = true)
        return path
    }

    companion object {
        /** Measures [outline], or null when the size has no area to have a perimeter. */
        fun of(
            outline: Outline,
            size: Size,
        ): Edge? {
            if (size.width <= 0f || size.height <= 0f) return null
            val path = Path().apply { addOutline(outline) }
            // forceClosed counts the closing segment back to the start in the length.
            val measure = PathMeasure().apply { setPath(path, forceClosed = true) }
            val length = measure.length
            return if (length > 0f) Edge(measure, length) else null
        }
    }
}
