/*
 * Converts a display size to and from a one-line "R width height" text report; parsing a block of
 * text keeps only its last well-formed report.
 */
package now.getlinked.display.domain

import kotlinx.serialization.Serializable

/** The display target, in pixels. */
@Serializable
data class DisplaySize(val width: Int, val height: Int) {
    /**
     * Widens to Long before multiplying so that large sizes do not overflow Int.
     */
    val pixels: Long get() = width.toLong() * height
    fun toReport(): String = "$REPORT $width $height"

    companion object {
        const val REPORT = "R"

        val default = DisplaySize(1800, 1080)

        /**
         * Returns null unless the trimmed line splits on single spaces into exactly R and two
         * positive integers. For example, "R 1800 1080" parses, while "R 0 1080" and "R  1800
         * 1080" do not.
         */
        fun fromReport(line: String): DisplaySize? {
            val parts = line.trim().split(' ')
            if (parts.size != 3 || parts[0] != REPORT) return null
            val width = parts[1].toIntOrNull() ?: return null
            val height = parts[2].toIntOrNull() ?: return null
            return if (width > 0 && height > 0) DisplaySize(width, height) else null
        }

        /** The last valid report among the given lines wins. */
        fun lastReportIn(lines: String): DisplaySize? =
            lines.lineSequence().mapNotNull(::fromReport).lastOrNull()
    }
}
