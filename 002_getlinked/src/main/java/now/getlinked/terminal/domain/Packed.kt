package now.getlinked.terminal.domain

/**
 * A colour packed into one Int of a [Row] plane: 0 is the default, tag 0x01 in the top byte a palette
 * index, tag 0x02 an RGB value in the low three bytes.
 */
object Packed {
    private const val INDEXED = 0x01000000
    private const val RGB = 0x02000000

    fun indexed(index: Int): Int = INDEXED or (index and 0xFF)

    fun rgb(r: Int, g: Int, b: Int): Int = RGB or ((r and 0xFF) shl 16) or ((g and 0xFF) shl 8) or (b and 0xFF)

    fun color(packed: Int): TerminalColor = when (packed and 0x7F000000) {
        INDEXED -> TerminalColor.Indexed(packed and 0xFF)
        RGB -> TerminalColor.Rgb((packed shr 16) and 0xFF, (packed shr 8) and 0xFF, packed and 0xFF)
        else -> TerminalColor.Default
    }

    /** The style of a cell from its fg, bg and attribute planes (bits as the pen sets them in SGR). */
    fun style(fg: Int, bg: Int, attrs: Int): CellStyle =
        if (fg == 0 && bg == 0 && attrs == 0) CellStyle.DEFAULT
        else CellStyle(
            fg = color(fg),
            bg = color(bg),
            bold = attrs and 0x01 != 0,
            faint = attrs and 0x02 != 0,
            italic = attrs and 0x04 != 0,
            underline = attrs and 0x08 != 0,
            inverse = attrs and 0x20 != 0,
            invisible = attrs and 0x40 != 0,
            strikethrough = attrs and 0x80 != 0,
        )
}
