package now.getlinked.terminal.ports

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.terminal.domain.TerminalSettings

/**
 * A view of the terminal subsystem: exposes settings reactively.
 */
interface TerminalAccess {
    /** Live settings. */
    val settings: StateFlow<TerminalSettings>
}
