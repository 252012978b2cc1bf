package now.getlinked.terminal.domain

/** A cell's colours and SGR attributes, resolved from its packed planes by [Packed.style]. */
data class CellStyle(
    val fg: TerminalColor = TerminalColor.Default,
    val bg: TerminalColor = TerminalColor.Default,
    val bold: Boolean = false,
    val faint: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val inverse: Boolean = false,
    val invisible: Boolean = false,
    val strikethrough: Boolean = false,
) {
    companion object {
        val DEFAULT = CellStyle()
    }
}
