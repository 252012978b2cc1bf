package now.getlinked.terminal.domain

/** A contiguous span of columns sharing one [CellStyle], for styled rendering. */
data class TerminalRun(val startCol: Int, val cols: Int, val text: String, val style: CellStyle)
