package now.getlinked.terminal.domain

/**
 * How long a session's detached terminals are kept after detaching. [UntilEnded] sets no time limit.
 */
enum class TerminalKeep(val ms: Long?) {
    /**
     * keptAt requires elapsed time strictly below this: 3,600,000 ms.
     */
    OneHour(60L * 60 * 1000),
    OneDay(24L * 60 * 60 * 1000),
    UntilEnded(null),
}
