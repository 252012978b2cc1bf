/*
 * Immutable state for the terminal view: its connection phase, tabs and panes, the focused pane
 * index, split and modifier-key flags, and the shortcut keys shown. The derived properties read
 * only panes and focusedPane.
 */
package now.getlinked.terminal.ui

import now.getlinked.remote.ui.RemoteScreenUiState
import now.getlinked.shortcuts.domain.ShortcutKey
import now.getlinked.shortcuts.domain.ShortcutOrder
import now.getlinked.terminal.application.TerminalPane
import now.getlinked.terminal.application.TerminalTab

/**
 * The terminal view's state.
 */
data class TerminalUiState(
    val macName: String,
    val available: Boolean,
    val phase: Phase,
    val tabs: List<TerminalTab> = emptyList(),
    val panes: List<TerminalPane> = emptyList(),
    val focusedPane: Int = 0,
    val splitAllowed: Boolean = true,
    val splitHeld: Boolean = false,
    val revision: Long = 0,
    val ctrl: Boolean = false,
    val alt: Boolean = false,
    val shift: Boolean = false,
    val canOpenMore: Boolean = true,
    val keys: List<ShortcutKey> = ShortcutOrder.default,
) {
    /**
     * Sealed, so an exhaustive when over Phase must handle all seven cases.
     */
    sealed interface Phase {
        data class Unavailable(
            val reason: String,
        ) : Phase

        /**
         * Reuses the remote screen's PIN phase type instead of defining a separate one.
         */
        data class Pin(
            val pin: RemoteScreenUiState.Phase.Pin,
        ) : Phase

        data object Connecting : Phase

        data object Asking : Phase

        data object Live : Phase

        data object Reconnecting : Phase

        data class Refused(
            val reason: String,
        ) : Phase
    }

    /**
     * Id of the focused pane, or null when [focusedPane] is out of range.
     */
    val selected: Int?
        get() = panes.getOrNull(focusedPane)?.id

    /**
     * Depends only on the pane count, not on splitAllowed or splitHeld; zero or one pane gives
     * false.
     */
    val split: Boolean
        get() = panes.size > 1
}
