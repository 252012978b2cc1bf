package now.getlinked.terminal.domain

/** An anchored range of [TerminalCell]s. */
data class TerminalSelection(
    val anchor: TerminalCell,
    val focus: TerminalCell,
) {
    /**
     * Ordered by TerminalCell's own comparison, so a focus dragged before the anchor still gives
     * start no later than end.
     */
    val start: TerminalCell get() = minOf(anchor, focus)
    val end: TerminalCell get() = maxOf(anchor, focus)

    fun extendTo(cell: TerminalCell): TerminalSelection = copy(focus = cell)

    /**
     * Columns selected on [index] (a row index inside [screen]), or null when the row is
     * outside the range. Rows inside the range answer 0 through [Int.MAX_VALUE]: the selection
     * does not know how wide the row is.
     */
    fun columns(
        screen: TerminalScreen,
        index: Int,
    ): IntRange? {
        // Cells hold absolute lines, firstLine plus the row index; the same selection maps to
        // other row indices when firstLine differs.
        val line = screen.firstLine + index
        val start = start
        val end = end
        if (line !in start.line..end.line) return null
        val first = if (line == start.line) start.col else 0
        val last = if (line == end.line) end.col else Int.MAX_VALUE
        return if (first <= last) first..last else null
    }

    fun isOn(screen: TerminalScreen): Boolean =
        end.line >= screen.firstLine && start.line < screen.firstLine + screen.lineCount

    /**
     * The selected text with trailing blanks stripped per row, clipped to the rows [screen]
     * holds. A row starting on the continuation half of a wide cell includes its base cell.
     */
    fun text(screen: TerminalScreen): String {
        val first = (start.line - screen.firstLine).coerceAtLeast(0L)
        val last = (end.line - screen.firstLine).coerceAtMost(screen.lineCount - 1L)
        // The selection lies wholly off the screen.
        if (first > last) return ""
        return (first.toInt()..last.toInt()).joinToString("\n") { index ->
            val range = columns(screen, index) ?: return@joinToString ""
            val line = screen.line(index)
            // The tail of a wide cell copies with its base, or the copy carries a gap.
            val from = if (range.first in 1..<line.length && line.width(range.first) == 0) {
                range.first - 1
            } else {
                range.first
            }
            // The open end of a middle row stops at the written length; an empty row gives an
            // empty loop.
            val to = range.last.coerceAtMost(line.length - 1)
            buildString { for (col in from..to) append(line.cellText(col)) }.trimEnd()
        }
    }

    companion object {
        /**
         * Kept inside words so a double-click takes a path, URL or address whole.
         */
        private const val WORD_EXTRAS = "-._~/:@%+#?=&"

        fun cell(
            screen: TerminalScreen,
            index: Int,
            col: Int,
        ): TerminalCell = TerminalCell(screen.firstLine + index, col.coerceAtLeast(0))

        /** The empty selection tapping begins: anchor and focus on the same cell. */
        fun at(
            screen: TerminalScreen,
            index: Int,
            col: Int,
        ): TerminalSelection = cell(screen, index, col).let { TerminalSelection(it, it) }

        /** Double-click selection: the run of like characters under [col]. */
        fun word(
            screen: TerminalScreen,
            index: Int,
            col: Int,
        ): TerminalSelection {
            val line = screen.line(index)
            val column = col.coerceAtLeast(0)
            val kind = kindOf(line, column)
            // Punctuation selects only the tapped cell.
            if (kind == Kind.Other) return at(screen, index, column)
            // Past the end of the written line, select from its end to the tapped column.
            if (kind == Kind.Blank && column >= line.length) {
                // With 5 written cells and a tap at column 9, this selects columns 5 to 9.
                return TerminalSelection(cell(screen, index, line.length), cell(screen, index, column))
            }
            var from = column
            while (from > 0 && kindOf(line, from - 1) == kind) from--
            var to = column
            while (to + 1 < line.length && kindOf(line, to + 1) == kind) to++
            return TerminalSelection(cell(screen, index, from), cell(screen, index, to))
        }

        /** Triple-click selection: the row's written extent. */
        fun line(
            screen: TerminalScreen,
            index: Int,
        ): TerminalSelection =
            TerminalSelection(
                cell(screen, index, 0),
                cell(screen, index, (screen.line(index).length - 1).coerceAtLeast(0)),
            )

        /** Everything the screen holds. */
        fun all(screen: TerminalScreen): TerminalSelection {
            val last = screen.lineCount - 1
            return TerminalSelection(
                cell(screen, 0, 0),
                cell(screen, last, maxOf(screen.cols, screen.line(last).length) - 1),
            )
        }

        private enum class Kind { Word, Blank, Other }

        private fun kindOf(
            line: TerminalLine,
            col: Int,
        ): Kind {
            // The tail of a wide cell reads as its base.
            val c = if (col in 1..<line.length && line.width(col) == 0) col - 1 else col
            val cp = line.codepoint(c)
            return when {
                // A zero code point is an unwritten cell.
                cp == 0 || cp == ' '.code -> Kind.Blank
                // Everything above ASCII counts as a word character.
                cp > 0x7F -> Kind.Word
                cp.toChar().isLetterOrDigit() || WORD_EXTRAS.contains(cp.toChar()) -> Kind.Word
                else -> Kind.Other
            }
        }
    }
}
