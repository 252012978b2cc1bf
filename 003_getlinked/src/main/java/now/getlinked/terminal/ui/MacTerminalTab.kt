package now.getlinked.terminal.ui

/** One open terminal tab: its id and its UI state. */
data class MacTerminalTab(
    val id: Int,
    val state: MacTerminalUiState,
)
