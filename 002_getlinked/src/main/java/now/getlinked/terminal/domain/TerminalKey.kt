package now.getlinked.terminal.domain

/** Keys with no printable character, encoded by [TerminalKeys.encode]. Printable input goes through
 * the text path (which also applies plain Ctrl-letter control codes). */
enum class TerminalKey {
    Up, Down, Left, Right,
    Home, End, PageUp, PageDown, Insert, Delete,
    /**
     * BackTab always encodes as CSI Z, the same bytes that Tab with Shift produces.
     */
    Tab, BackTab, Enter, Backspace, Escape,
    F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12,
}
