package now.getlinked.terminal.domain

/**
 * One row of the screen, stored compactly in column-indexed planes rather than per-cell objects.
 *
 * `codepoints[i] == -1` marks the continuation column of the wide glyph at `i-1`. The two per-line
 * text renderings — [text] (UTF-16) and [runs] (style-run layout spans) — are derived once from the
 * planes, lazily, then shared for the line's lifetime.
 */
class TerminalLine(
    private val codepoints: IntArray,
    private val fgs: IntArray,
    private val bgs: IntArray,
    private val attrs: IntArray,
    private val extras: Array<String?>?,
) {
    val length: Int get() = codepoints.size

    /** UTF-16 text of the row, one space per blank column, continuations skipped. Built once on first use. */
    val text: String by lazy {
        val sb = StringBuilder()
        // Continuation columns add nothing, so text length can be less than the column count and
        // string indexes differ from columns after a wide glyph.
        for (c in codepoints.indices) sb.append(cellText(c))
        sb.toString()
    }

    /** Contiguous style runs for styled rendering, lazily derived from the planes. */
    val runs: List<TerminalRun> by lazy {
        val out = ArrayList<TerminalRun>()
        var c = 0
        while (c < length) {
            var end = c + 1
            // A run ends only when fg, bg or attrs change; differing extras never split a run.
            while (end < length && fgs[end] == fgs[c] && bgs[end] == bgs[c] && attrs[end] == attrs[c]) end++
            val sb = StringBuilder()
            for (i in c until end) sb.append(cellText(i))
            out.add(TerminalRun(c, end - c, sb.toString(), style(c)))
            c = end
        }
        out
    }

    /** Codepoint at [col], `0` for blank/continuation cells. */
    fun codepoint(col: Int): Int = if (col < length && codepoints[col] > 0) codepoints[col] else 0

    /** Display width at [col]: 2 for a wide glyph, 0 for a continuation column, 1 otherwise. */
    fun width(col: Int): Int = when {
        // Columns past the row's end read as one blank column of default style, matching cellText
        // and style.
        col >= length -> 1
        codepoints[col] == -1 -> 0
        // A wide glyph is recognised by looking ahead for the -1 continuation marker in the next
        // column.
        col + 1 < length && codepoints[col + 1] == -1 -> 2
        else -> 1
    }

    fun cellText(col: Int): String {
        if (col >= length) return " "
        return when (val cp = codepoints[col]) {
            -1 -> ""
            0 -> " "
            else -> buildString {
                appendCodepoint(this, cp)
                // Extra text stored for this column is appended after the base codepoint.
                extras?.get(col)?.let { append(it) }
            }
        }
    }

    fun style(col: Int): CellStyle = if (col >= length) CellStyle.DEFAULT
    else Packed.style(fgs[col], bgs[col], attrs[col])

    /**
     * Extras are compared cell by cell, so a null extras array equals one that holds only nulls.
     */
    override fun equals(other: Any?): Boolean =
        other is TerminalLine &&
            codepoints.contentEquals(other.codepoints) &&
            fgs.contentEquals(other.fgs) &&
            bgs.contentEquals(other.bgs) &&
            attrs.contentEquals(other.attrs) &&
            (0 until length).all { extras?.get(it) == other.extras?.get(it) }

    /**
     * Extras are left out of the hash; lines that are equal still hash the same because equals
     * also requires identical planes.
     */
    override fun hashCode(): Int = ((codepoints.contentHashCode() * 31 +
        fgs.contentHashCode()) * 31 +
        bgs.contentHashCode()) * 31 +
        attrs.contentHashCode()

    override fun toString(): String = text

    companion object {
        /** A line with no columns. */
        val EMPTY = TerminalLine(IntArray(0), IntArray(0), IntArray(0), IntArray(0), null)
    }
}

fun appendCodepoint(sb: StringBuilder, cp: Int) {
    if (cp < 0x10000) sb.append(cp.toChar())
    else {
        // Worked example: U+1F600 gives v = 0xF600, so the high surrogate is 0xD83D and the low
        // surrogate is 0xDE00.
        val v = cp - 0x10000
        sb.append((0xD800 + (v shr 10)).toChar())
        sb.append((0xDC00 + (v and 0x3FF)).toChar())
    }
}
