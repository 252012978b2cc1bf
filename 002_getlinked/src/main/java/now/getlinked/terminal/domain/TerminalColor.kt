package now.getlinked.terminal.domain

/** A resolved cell color. [Default] leaves the choice to the palette. */
sealed interface TerminalColor {
    data object Default : TerminalColor
    data class Indexed(val index: Int) : TerminalColor
    /**
     * Components are plain Ints; no range is enforced here.
     */
    data class Rgb(val r: Int, val g: Int, val b: Int) : TerminalColor
}
