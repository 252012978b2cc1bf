package now.getlinked.terminal.domain

/**
 * Pure encoding of keystrokes into the byte sequences a terminal expects on its input stream
 * (ECMA-48 / xterm conventions). No I/O; fully unit-testable.
 */
object TerminalKeys {
    private const val ESC = "\u001b"
    private const val END_PASTE = "$ESC[201~"

    /** Encodes a non-text key with modifiers. [applicationCursorKeys] selects `SS3` (`ESC O A`)
     * over normal `CSI` (`ESC [ A`) for the unmodified cursor keys. */
    fun encode(
        key: TerminalKey,
        mods: Modifiers = Modifiers.NONE,
        applicationCursorKeys: Boolean = false,
    ): ByteArray = sequence(key, mods, applicationCursorKeys).encodeToByteArray()

    private fun sequence(key: TerminalKey, mods: Modifiers, app: Boolean): String {
        // Only a param above 1 counts as modified below; for example m = 5 turns Up into ESC
        // [1;5A.
        val m = mods.param
        return when (key) {
            TerminalKey.Up -> cursor('A', m, app)
            TerminalKey.Down -> cursor('B', m, app)
            TerminalKey.Right -> cursor('C', m, app)
            TerminalKey.Left -> cursor('D', m, app)
            TerminalKey.Home -> cursor('H', m, app)
            TerminalKey.End -> cursor('F', m, app)
            TerminalKey.Insert -> tilde(2, m)
            TerminalKey.Delete -> tilde(3, m)
            TerminalKey.PageUp -> tilde(5, m)
            TerminalKey.PageDown -> tilde(6, m)
            TerminalKey.F1 -> function('P', m)
            TerminalKey.F2 -> function('Q', m)
            TerminalKey.F3 -> function('R', m)
            TerminalKey.F4 -> function('S', m)
            TerminalKey.F5 -> tilde(15, m)
            TerminalKey.F6 -> tilde(17, m)
            TerminalKey.F7 -> tilde(18, m)
            TerminalKey.F8 -> tilde(19, m)
            TerminalKey.F9 -> tilde(20, m)
            TerminalKey.F10 -> tilde(21, m)
            TerminalKey.F11 -> tilde(23, m)
            TerminalKey.F12 -> tilde(24, m)
            TerminalKey.Tab -> if (mods.shift) "$ESC[Z" else altPrefix(mods, "\t")
            TerminalKey.BackTab -> "$ESC[Z" // Shift+Tab has no printable form, so it always sends the dedicated sequence
            TerminalKey.Enter -> altPrefix(mods, "\r")
            TerminalKey.Backspace -> altPrefix(mods, if (mods.ctrl) "\b" else "\u007f") // Ctrl+Backspace -> BS
            TerminalKey.Escape -> altPrefix(mods, ESC)
        }
    }

    /** Alt sends the sequence prefixed with ESC (meta). */
    private fun altPrefix(mods: Modifiers, s: String): String = if (mods.alt) ESC + s else s

    /**
     * A modifier takes priority over application mode, so a modified cursor key always uses the
     * CSI 1;m form, never SS3.
     */
    private fun cursor(c: Char, m: Int, app: Boolean): String = when {
        m > 1 -> "$ESC[1;$m$c"     // CSI 1;<m> X for a modified cursor key
        app -> "${ESC}O$c"         // SS3, application cursor-key mode
        else -> "$ESC[$c"          // CSI, normal mode
    }

    private fun tilde(code: Int, m: Int): String = if (m > 1) "$ESC[$code;$m~" else "$ESC[$code~"

    /**
     * F1–F4 send SS3 P–S when unmodified but switch to the CSI 1;m form with a modifier, unlike
     * F5–F12, which use the tilde form.
     */
    private fun function(c: Char, m: Int): String = if (m > 1) "$ESC[1;$m$c" else "${ESC}O$c"

    /**
     * Encodes a typed/composed string to bytes, optionally transformed by a sticky modifier:
     * - [ctrl]: each character becomes its control code where one exists (letters/`@[\]^_?` and some digits), else passes.
     * - [alt]: each character is ESC-prefixed (meta convention).
     */
    fun encodeText(text: String, ctrl: Boolean = false, alt: Boolean = false): ByteArray {
        // With no sticky modifier the text is sent unchanged, so surrogate handling below is
        // skipped.
        if (!ctrl && !alt) return text.encodeToByteArray()
        val out = StringBuilder()
        var i = 0
        while (i < text.length) {
            val ch = text[i]
            // A surrogate pair is treated as one unit; a lone high surrogate at the end of the
            // text counts as a single char.
            val end = if (ch.isHighSurrogate() && i + 1 < text.length) i + 2 else i + 1
            // ESC goes before every unit, so Ctrl+Alt on "a" gives ESC 0x01 and "ab" with Alt
            // gives ESC a ESC b.
            if (alt) out.append(ESC)
            // Ctrl only maps single-char units; a surrogate pair is copied through unchanged.
            val control = if (ctrl && end == i + 1) control(ch) else null
            if (control != null) out.append(control) else out.append(text, i, end)
            i = end
        }
        return out.toString().encodeToByteArray()
    }

    /** The C0 control char for a character under Ctrl, or null if it has none (passes through). */
    private fun control(ch: Char): Char? = when (ch) {
        in 'a'..'z' -> (ch.code - 'a'.code + 1).toChar()   // ^A–^Z
        in 'A'..'Z' -> (ch.code - 'A'.code + 1).toChar()
        ' ', '@', '2' -> '\u0000' // ^@ / ^Space
        '[', '3' -> '\u001b'      // ESC
        '\\', '4' -> '\u001c'
        ']', '5' -> '\u001d'
        '^', '6' -> '\u001e'      // RS
        '_', '-', '/', '7' -> '\u001f' // US
        '?', '8' -> '\u007f'      // DEL
        else -> null
    }

    /**
     * Encodes pasted text:
     * - line endings are normalised to `\r` (what a terminal expects for Enter);
     * - if the program enabled bracketed paste, the text is wrapped in the paste markers so it can
     *   distinguish a paste from typed input; otherwise it is sent raw.
     * The paste-end sequence is stripped from the payload so pasted content cannot break out of the
     * bracketed region (the classic bracketed-paste injection guard).
     */
    fun paste(text: String, bracketed: Boolean): ByteArray {
        // CRLF is collapsed before lone LF is mapped, so one line break becomes one \r, not two.
        val normalised = text
            .replace("\r\n", "\r")
            .replace('\n', '\r')
        if (!bracketed) return normalised.encodeToByteArray()
        var payload = normalised
        // Repeat until nothing changes, because removing one marker can join the pieces around it
        // into a new one. For example, ESC[20 + ESC[201~ + 1~ leaves ESC[201~ after a single pass.
        while (true) {
            val stripped = payload.replace(END_PASTE, "")
            if (stripped == payload) break
            payload = stripped
        }
        return ("$ESC[200~$payload$END_PASTE").encodeToByteArray()
    }
}
