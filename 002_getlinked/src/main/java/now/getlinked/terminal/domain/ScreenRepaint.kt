package now.getlinked.terminal.domain

/**
 * The screen, replayed: a [TerminalScreen] painted and read back as the byte stream that rebuilds it.
 */
object ScreenRepaint {
    /**
     * The painted string becomes UTF-8 bytes, so length can exceed character count.
     */
    fun encode(screen: TerminalScreen): ByteArray = Painter(screen).paint().encodeToByteArray()
}
