package now.getlinked.settings.ui

import now.getlinked.terminal.domain.TerminalKeep
import now.getlinked.terminal.domain.TerminalOpening

/**
 * Snapshot of the terminal settings: the master toggle, the opening
 * behaviour, the retention default, whether a pin is set, and the
 * terminals currently open.
 */
data class TerminalPage(
    val enabled: Boolean = false,
    val opening: TerminalOpening = TerminalOpening.AskEveryTime,
    val keep: TerminalKeep = TerminalKeep.OneDay,
    val pinSet: Boolean = true,
    val open: List<OpenTerminal> = emptyList(),
)
