package now.getlinked.mac.terminal.presenters

import androidx.compose.ui.input.key.Key
import java.awt.event.KeyEvent
import now.getlinked.terminal.domain.Modifiers
import now.getlinked.terminal.domain.TerminalKey
import now.getlinked.terminal.domain.TerminalKeys

/** Maps a key pressed in a terminal window to what it does: ⌘C, ⌘V and ⌘W act on the window, the rest types. */
object MacTerminalKeys {
    private val named = mapOf(
        Key.DirectionUp to TerminalKey.Up, Key.DirectionDown to TerminalKey.Down,
        Key.DirectionLeft to TerminalKey.Left, Key.DirectionRight to TerminalKey.Right,
        Key.MoveHome to TerminalKey.Home, Key.MoveEnd to TerminalKey.End,
        Key.PageUp to TerminalKey.PageUp, Key.PageDown to TerminalKey.PageDown,
        Key.Insert to TerminalKey.Insert, Key.Delete to TerminalKey.Delete,
        Key.Tab to TerminalKey.Tab, Key.Enter to TerminalKey.Enter, Key.NumPadEnter to TerminalKey.Enter,
        Key.Backspace to TerminalKey.Backspace, Key.Escape to TerminalKey.Escape,
        Key.F1 to TerminalKey.F1, Key.F2 to TerminalKey.F2, Key.F3 to TerminalKey.F3, Key.F4 to TerminalKey.F4,
        Key.F5 to TerminalKey.F5, Key.F6 to TerminalKey.F6, Key.F7 to TerminalKey.F7, Key.F8 to TerminalKey.F8,
        Key.F9 to TerminalKey.F9, Key.F10 to TerminalKey.F10, Key.F11 to TerminalKey.F11, Key.F12 to TerminalKey.F12,
    )

    fun map(
        key: Key,
        codePoint: Int,
        ctrl: Boolean,
        alt: Boolean,
        shift: Boolean,
        meta: Boolean,
        applicationCursorKeys: Boolean,
    ): MacTerminalKeyAction {
        if (meta) {
            return when (key) {
                Key.C -> MacTerminalKeyAction.Copy
                Key.V -> MacTerminalKeyAction.Paste
                Key.W -> MacTerminalKeyAction.CloseTab
                else -> MacTerminalKeyAction.Pass
            }
        }
        named[key]?.let { return MacTerminalKeyAction.Send(TerminalKeys.encode(it, Modifiers(ctrl, alt, shift), applicationCursorKeys)) }
        // A letter with Ctrl arrives with no printable code point of its own, and a modifier key alone
        // (Shift) with AWT's undefined character.
        val text = when {
            codePoint > 0 && codePoint != KeyEvent.CHAR_UNDEFINED.code && !Character.isISOControl(codePoint) -> String(Character.toChars(codePoint))
            ctrl && key.keyCode in Key.A.keyCode..Key.Z.keyCode ->
                ('a' + (key.keyCode - Key.A.keyCode).toInt()).toString()
            else -> return MacTerminalKeyAction.Pass
        }
        return MacTerminalKeyAction.Send(TerminalKeys.encodeText(text, ctrl, alt))
    }
}
