package now.getlinked.terminal.domain

/** A cell in buffer coordinates: an absolute line number (stable as the buffer scrolls) and a column. */
data class TerminalCell(val line: Long, val col: Int) : Comparable<TerminalCell> {
    /**
     * Orders line first, then column, so (3, 80) sorts before (4, 0).
     */
    override fun compareTo(other: TerminalCell): Int =
        if (line != other.line) line.compareTo(other.line) else col.compareTo(other.col)
}
