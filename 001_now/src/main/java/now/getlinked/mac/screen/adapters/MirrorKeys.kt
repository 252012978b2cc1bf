/*
 * Turns AWT key presses and releases into MirrorEvent.Key values. The key code is looked up in a
 * fixed table, the modifiers become flag bits passed to MacKeys.androidMeta, and the typed
 * character is kept only where it counts as text. Other event ids, and keys with neither a table
 * code nor a character, give null.
 */
package now.getlinked.mac.screen.adapters

import java.awt.event.KeyEvent

import now.getlinked.input.domain.MacKeys
import now.getlinked.screen.ui.MirrorEvent

/** From AWT key codes to Android `KeyEvent` keycodes on the glass. */
object MirrorKeys {
    /** A key with no Android equivalent travels as the character it produced, where there was one. */
    fun event(key: KeyEvent): MirrorEvent.Key? {
        val down = when (key.id) {
            KeyEvent.KEY_PRESSED -> true
            KeyEvent.KEY_RELEASED -> false
            else -> return null
        }
        // Zero marks a key missing from the table, and such a key still travels if it produced a
        // character.
        val code = codes[key.keyCode] ?: 0
        val meta = MacKeys.androidMeta(flags(key.modifiersEx))
        // A shortcut's character is not text.
        val shortcutHeld = key.modifiersEx and (KeyEvent.CTRL_DOWN_MASK or KeyEvent.META_DOWN_MASK) != 0
        // A character is kept only on key-down, so a release carries none. Control characters are
        // dropped, which leaves keys like Enter to their code.
        val character = key.keyChar.takeIf {
            down && !shortcutHeld && it != KeyEvent.CHAR_UNDEFINED && !it.isISOControl()
        }?.toString()
        if (code == 0 && character == null) return null
        return MirrorEvent.Key(down, code, meta, character)
    }

    /**
     * Each held modifier sets its own bit, so Shift with Command gives 0x20000 or 0x100000 =
     * 0x120000.
     */
    private fun flags(modifiers: Int): Long {
        var flags = 0L
        if (modifiers and KeyEvent.ALT_DOWN_MASK != 0) flags = flags or 0x80000L
        if (modifiers and KeyEvent.SHIFT_DOWN_MASK != 0) flags = flags or 0x20000L
        if (modifiers and KeyEvent.CTRL_DOWN_MASK != 0) flags = flags or 0x40000L
        if (modifiers and KeyEvent.META_DOWN_MASK != 0) flags = flags or 0x100000L
        return flags
    }

    private val codes = buildMap {
        // Letters and digits are contiguous runs here, so VK_C, two past VK_A, maps to 31.
        for (i in 0..25) put(KeyEvent.VK_A + i, 29 + i)
        for (i in 0..9) put(KeyEvent.VK_0 + i, 7 + i)
        put(KeyEvent.VK_ENTER, 66)
        put(KeyEvent.VK_BACK_SPACE, 67)
        put(KeyEvent.VK_DELETE, 112)
        put(KeyEvent.VK_TAB, 61)
        put(KeyEvent.VK_ESCAPE, 111)
        put(KeyEvent.VK_SPACE, 62)
        put(KeyEvent.VK_UP, 19)
        put(KeyEvent.VK_DOWN, 20)
        put(KeyEvent.VK_LEFT, 21)
        put(KeyEvent.VK_RIGHT, 22)
        put(KeyEvent.VK_HOME, 122)
        put(KeyEvent.VK_END, 123)
        put(KeyEvent.VK_PAGE_UP, 92)
        put(KeyEvent.VK_PAGE_DOWN, 93)
        put(KeyEvent.VK_COMMA, 55)
        put(KeyEvent.VK_PERIOD, 56)
        put(KeyEvent.VK_MINUS, 69)
        put(KeyEvent.VK_EQUALS, 70)
        put(KeyEvent.VK_OPEN_BRACKET, 71)
        put(KeyEvent.VK_CLOSE_BRACKET, 72)
        put(KeyEvent.VK_BACK_SLASH, 73)
        put(KeyEvent.VK_SEMICOLON, 74)
        put(KeyEvent.VK_QUOTE, 75)
        put(KeyEvent.VK_SLASH, 76)
        put(KeyEvent.VK_BACK_QUOTE, 68)
    }
}
