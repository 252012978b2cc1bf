package now.getlinked.terminal.domain

import now.getlinked.shortcuts.domain.ShortcutKey

/** Maps shortcut keys to the terminal keys they send. */
object TerminalShortcuts {
    /** ETX: Ctrl+C, interrupting the running program. */
    const val CTRL_C = "\u0003"

    /** Shortcut keys the terminal does not claim. */
    val Unavailable: Set<ShortcutKey> = setOf(ShortcutKey.Command)

    /** The terminal key for [shortcut], or null when it has none. */
    fun key(shortcut: ShortcutKey): TerminalKey? =
        when (shortcut) {
            // Only editing and navigation keys map; every other ShortcutKey, Command included,
            // yields null and sends nothing.
            ShortcutKey.Escape -> TerminalKey.Escape
            ShortcutKey.Tab -> TerminalKey.Tab
            ShortcutKey.Return -> TerminalKey.Enter
            ShortcutKey.Backspace -> TerminalKey.Backspace
            ShortcutKey.Left -> TerminalKey.Left
            ShortcutKey.Up -> TerminalKey.Up
            ShortcutKey.Down -> TerminalKey.Down
            ShortcutKey.Right -> TerminalKey.Right
            ShortcutKey.Home -> TerminalKey.Home
            ShortcutKey.End -> TerminalKey.End
            ShortcutKey.PageUp -> TerminalKey.PageUp
            ShortcutKey.PageDown -> TerminalKey.PageDown
            else -> null
        }
}
