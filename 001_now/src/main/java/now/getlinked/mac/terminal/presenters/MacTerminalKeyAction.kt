package now.getlinked.mac.terminal.presenters

/** What a key pressed in a terminal window does. */
sealed interface MacTerminalKeyAction {
    /** Bytes typed into the terminal. */
    class Send(val bytes: ByteArray) : MacTerminalKeyAction
    data object Copy : MacTerminalKeyAction
    data object Paste : MacTerminalKeyAction
    data object CloseTab : MacTerminalKeyAction
    /** Not the terminal's: the window handles it. */
    data object Pass : MacTerminalKeyAction
}
