/*
 * Maps shortcut keys to MacKey values and back; key names sixteen shortcut keys and returns null
 * for the rest, and shortcut inverts it by search.
 */
package now.getlinked.input.domain

import now.getlinked.shortcuts.domain.ShortcutKey

object MacShortcuts {
    const val KEYCODE_C = 31

    fun key(shortcut: ShortcutKey): MacKey? = when (shortcut) {
        ShortcutKey.Escape -> MacKey.Escape
        ShortcutKey.Tab -> MacKey.Tab
        ShortcutKey.Control -> MacKey.Control
        ShortcutKey.Option -> MacKey.Option
        ShortcutKey.Shift -> MacKey.Shift
        ShortcutKey.Command -> MacKey.Command
        ShortcutKey.Return -> MacKey.Return
        ShortcutKey.Backspace -> MacKey.Backspace
        ShortcutKey.Left -> MacKey.Left
        ShortcutKey.Up -> MacKey.Up
        ShortcutKey.Down -> MacKey.Down
        ShortcutKey.Right -> MacKey.Right
        ShortcutKey.Home -> MacKey.Home
        ShortcutKey.End -> MacKey.End
        ShortcutKey.PageUp -> MacKey.PageUp
        ShortcutKey.PageDown -> MacKey.PageDown
        else -> null
    }

    /**
     * Scans entries in declaration order and returns the first match, or null when no shortcut key
     * maps to key.
     */
    fun shortcut(key: MacKey): ShortcutKey? = ShortcutKey.entries.firstOrNull { MacShortcuts.key(it) == key }
}
