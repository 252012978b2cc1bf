package now.getlinked.mac.platform.ports

/** An app-level global hotkey.*/
data class HotKey(
    val keyCode: Int,
    val command: Boolean = false,
    val option: Boolean = false,
    val shift: Boolean = false,
    val control: Boolean = false,
) {
    companion object {
        // macOS virtual key codes for parsing shortcut labels such as "⌥⇧L"
        private val KEY_CODES = mapOf(
            'A' to 0, 'S' to 1, 'D' to 2, 'F' to 3, 'H' to 4, 'G' to 5, 'Z' to 6,
            'X' to 7, 'C' to 8, 'V' to 9, 'B' to 11, 'Q' to 12, 'W' to 13, 'E' to 14,
            'R' to 15, 'Y' to 16, 'T' to 17, '1' to 18, '2' to 19, '3' to 20, '4' to 21,
            '6' to 22, '5' to 23, '9' to 25, '7' to 26, '8' to 28, '0' to 29, 'O' to 31,
            'U' to 32, 'I' to 34, 'P' to 35, 'L' to 37, 'J' to 38, 'K' to 40, 'N' to 45,
            'M' to 46, '.' to 47,
        )

        /** Parses a shortcut label ("⌥⇧L") into a [HotKey], or null if malformed.*/
        fun parse(symbols: String): HotKey? {
            // Only the last character is the key, uppercased first so "l" matches 'L'. An empty
            // label or an unmapped key yields null.
            val keyCode = symbols.lastOrNull()?.uppercaseChar()?.let(KEY_CODES::get) ?: return null
            val modifiers = symbols.dropLast(1)
            // Every earlier character must be a modifier symbol. Order and repeats are ignored, so
            // "⇧⌥⇧L" parses like "⌥⇧L".
            if (modifiers.any { it !in "⌃⌥⇧⌘" }) return null
            return HotKey(
                keyCode = keyCode,
                command = '⌘' in modifiers,
                option = '⌥' in modifiers,
                shift = '⇧' in modifiers,
                control = '⌃' in modifiers,
            )
        }
    }
}
