package now.getlinked.terminal.ui

import now.getlinked.shortcuts.domain.ShortcutKey
import now.getlinked.terminal.domain.Modifiers
import now.getlinked.terminal.domain.TerminalKey

/** Interactions the terminal UI sends back.  */
public sealed interface TerminalEvent {
    // Tabs.
    /** Switch the active tab. */
    public data class SelectTab(val id: Int) : TerminalEvent

    /** Open a new tab. */
    public data object NewTab : TerminalEvent

    /** Close a tab. */
    public data class CloseTab(val id: Int) : TerminalEvent

    /** Re-open a closed tab. */
    public data class Reopen(val id: Int) : TerminalEvent

    // Split view.
    /** Split the screen into a two-pane view. */
    public data object Split : TerminalEvent

    /** Collapse the two-pane view back to one tab on screen. */
    public data object Unsplit : TerminalEvent

    /**
     * Split-view event with no pane index or tab id, unlike FocusPane and ResizePane, so the
     * receiver must pick its target from state it already holds. Being a data object, every send
     * is the same value and equal to any earlier one.
     */
    public data object TakeOver : TerminalEvent

    /** Focus the pane at [index]. */
    public data class FocusPane(val index: Int) : TerminalEvent

    /** A pane measured a new size in columns and rows. */
    public data class ResizePane(val index: Int, val cols: Int, val rows: Int) : TerminalEvent

    /** Whether there is room to split into two panes. */
    public data class SplitAllowed(val allowed: Boolean) : TerminalEvent

    // Input.
    /** Text from the soft keyboard. */
    public data class Type(val text: String) : TerminalEvent

    /** A non-text key with its modifiers. */
    public data class Key(val key: TerminalKey, val modifiers: Modifiers = Modifiers.NONE) : TerminalEvent

    /** Mouse wheel over the terminal at [col], [row]. */
    public data class Wheel(val lines: Int, val col: Int, val row: Int) : TerminalEvent

    /** Paste text into the terminal. */
    public data class Paste(val text: String) : TerminalEvent

    /** Send a shortcut key. */
    public data class Shortcut(val key: ShortcutKey) : TerminalEvent

    // Shortcut keys customisation.
    /** Move shortcut [key] to position [to]. */
    public data class MoveKey(val key: ShortcutKey, val to: Int) : TerminalEvent

    /** Reset the shortcut keys to their defaults. */
    public data object ResetKeys : TerminalEvent

    // Connection and pin prompts.
    // Retry the failed connection.
    public data object Retry : TerminalEvent

    // Dismiss the refusal.
    public data object DismissRefusal : TerminalEvent

    // Append a digit to the pin.
    public data class PinDigit(val digit: Int) : TerminalEvent

    // Delete the last pin digit.
    public data object PinDelete : TerminalEvent

    // Submit the entered pin.
    public data object PinUnlock : TerminalEvent

    // Toggle whether the pin is remembered.
    public data class PinRememberChanged(val remember: Boolean) : TerminalEvent

    // Close the terminal.
    public data object Close : TerminalEvent
}
