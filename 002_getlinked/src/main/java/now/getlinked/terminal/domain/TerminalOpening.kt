package now.getlinked.terminal.domain

/**
 * Whether to confirm before opening a URL detected on screen.
 */
enum class TerminalOpening {
    /** Show a confirmation dialog before opening. */
    AskEveryTime,

    /** Open immediately with no dialog. */
    DontAsk,
}
