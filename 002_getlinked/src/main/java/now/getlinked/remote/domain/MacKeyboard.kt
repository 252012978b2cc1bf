package now.getlinked.remote.domain

import now.getlinked.input.domain.MacSystemKey

/**
 * The Mac keyboard grid: 15 key units wide, one row unit per row, ISO Return spanning two rows.
 * Codes are macOS virtual key codes.
 */
object MacKeyboard {
    /** Mac key codes of the letters A to Z. */
    val letterCodes: Set<Int> = setOf(0, 11, 8, 2, 14, 3, 5, 4, 34, 38, 40, 37, 46, 45, 31, 35, 12, 15, 1, 17, 32, 9, 13, 7, 16, 6)

    /** The rows the grid needs, with or without the function row. */
    fun height(functionRow: Boolean): Float = if (functionRow) 6f else 5f

    /** The key Fn turns [code] into: arrows into Home, End, Page Up and Page Down, Delete into forward delete. */
    fun withFn(code: Int): Int = when (code) {
        123 -> 115
        124 -> 119
        126 -> 116
        125 -> 121
        51 -> 117
        else -> code
    }

    fun keys(functionRow: Boolean): List<PlacedKey> = if (functionRow) withFunctionRow else main(0f)

    private val withFunctionRow: List<PlacedKey> by lazy { functionRow() + main(1f) }

    private fun functionRow(): List<PlacedKey> {
        val systems = MacSystemKey.entries.filter { it != MacSystemKey.Lock }
        val width = 12.5f / systems.size
        return listOf(PlacedKey(MacKeyCap(53, "esc", name = KeyName.Escape), 0f, 0f, 1.5f, 1f)) +
            systems.mapIndexed { i, system ->
                PlacedKey(MacKeyCap(F_CODES[i], "F${i + 1}", system = system), 1.5f + i * width, 0f, width, 1f)
            } +
            PlacedKey(MacKeyCap(-1, "", name = KeyName.Lock, system = MacSystemKey.Lock), 14f, 0f, 1f, 1f)
    }

    private fun main(top: Float): List<PlacedKey> {
        val keys = ArrayList<PlacedKey>()
        fun row(y: Float, x: Float, caps: List<MacKeyCap>) =
            caps.forEachIndexed { i, cap -> keys += PlacedKey(cap, x + i, top + y, 1f, 1f) }
        keys += PlacedKey(MacKeyCap(10, "§", shifted = "±"), 0f, top, 1f, 1f)
        row(0f, 1f, symbols("1234567890-=", "!@#$%^&*()_+", "¡™£¢∞§¶•ªº–≠", intArrayOf(18, 19, 20, 21, 23, 22, 26, 28, 25, 29, 27, 24)))
        keys += PlacedKey(MacKeyCap(51, "delete", name = KeyName.Delete), 13f, top, 2f, 1f)
        keys += PlacedKey(MacKeyCap(48, "tab", name = KeyName.Tab), 0f, top + 1, 1.5f, 1f)
        row(1f, 1.5f, letters("QWERTYUIOP", "œ∑´®†¥¨ˆøπ", intArrayOf(12, 13, 14, 15, 17, 16, 32, 34, 31, 35)) +
            symbols("[]", "{}", "“‘", intArrayOf(33, 30)))
        keys += PlacedKey(MacKeyCap(36, "return", name = KeyName.Return), 13.5f, top + 1, 1.5f, 2f, notch = 0.25f)
        keys += PlacedKey(MacKeyCap(57, "caps lock", name = KeyName.CapsLock, kind = MacKeyCap.Kind.CapsLock), 0f, top + 2, 1.75f, 1f)
        row(2f, 1.75f, letters("ASDFGHJKL", "åß∂ƒ©˙∆˚¬", intArrayOf(0, 1, 2, 3, 5, 4, 38, 40, 37)) +
            symbols(";'\\", ":\"|", "…æ«", intArrayOf(41, 39, 42)))
        keys += modifier(MacModifier.LeftShift, 0f, top + 3, 1.25f)
        row(3f, 1.25f, symbols("`", "~", "`", intArrayOf(50)) +
            letters("ZXCVBNM", "Ω≈ç√∫˜µ", intArrayOf(6, 7, 8, 9, 11, 45, 46)) +
            symbols(",./", "<>?", "≤≥÷", intArrayOf(43, 47, 44)))
        keys += modifier(MacModifier.RightShift, 12.25f, top + 3, 2.75f)
        var x = 0f
        for ((modifier, width) in listOf(MacModifier.Fn to 1f, MacModifier.LeftControl to 1f, MacModifier.LeftOption to 1f, MacModifier.LeftCommand to 1.25f)) {
            keys += modifier(modifier, x, top + 4, width)
            x += width
        }
        keys += PlacedKey(MacKeyCap(49, " ", name = KeyName.Space), x, top + 4, 5.5f, 1f)
        keys += modifier(MacModifier.RightCommand, 9.75f, top + 4, 1.25f)
        keys += modifier(MacModifier.RightOption, 11f, top + 4, 1f)
        keys += PlacedKey(MacKeyCap(123, "←", name = KeyName.Left), 12f, top + 4.5f, 1f, 0.5f)
        keys += PlacedKey(MacKeyCap(126, "↑", name = KeyName.Up), 13f, top + 4, 1f, 0.5f)
        keys += PlacedKey(MacKeyCap(125, "↓", name = KeyName.Down), 13f, top + 4.5f, 1f, 0.5f)
        keys += PlacedKey(MacKeyCap(124, "→", name = KeyName.Right), 14f, top + 4.5f, 1f, 0.5f)
        return keys
    }

    private fun modifier(modifier: MacModifier, x: Float, y: Float, width: Float) = PlacedKey(
        MacKeyCap(modifier.code, modifier.glyph, name = modifier.keyName, kind = MacKeyCap.Kind.Modifier, modifier = modifier),
        x, y, width, 1f,
    )

    private fun letters(labels: String, options: String, codes: IntArray) =
        labels.indices.map { MacKeyCap(codes[it], labels[it].toString(), option = options[it].toString(), letter = true) }

    private fun symbols(labels: String, shifted: String, options: String, codes: IntArray) =
        labels.indices.map { MacKeyCap(codes[it], labels[it].toString(), shifted[it].toString(), options[it].toString()) }

    /** The F1 to F12 key codes. */
    private val F_CODES = intArrayOf(122, 120, 99, 118, 96, 97, 98, 100, 101, 109, 103, 111)
}
