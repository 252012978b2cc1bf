package now.getlinked.terminal.ui

import now.getlinked.terminal.application.TerminalEnd

/**
 * What the mac terminal window renders: the [device], its [title], whether it is [onDevice],
 * and how the session [ended], if it has.
 */
data class MacTerminalUiState(
    val device: String,
    val title: String = "",
    val onDevice: Boolean = false,
    val ended: TerminalEnd? = null,
)
