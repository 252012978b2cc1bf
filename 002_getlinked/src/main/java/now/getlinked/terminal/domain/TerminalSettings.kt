package now.getlinked.terminal.domain

/** The user's terminal preferences. */
data class TerminalSettings(
    /** Whether the terminal feature is enabled. */
    val enabled: Boolean = false,
    /** What opening a terminal does. */
    val opening: TerminalOpening = TerminalOpening.AskEveryTime,
    /** How long a terminal is kept. */
    val keep: TerminalKeep = TerminalKeep.OneDay,
)
