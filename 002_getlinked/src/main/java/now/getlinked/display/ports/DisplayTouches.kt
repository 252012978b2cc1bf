package now.getlinked.display.ports

/** Outbound port (display viewer): handwriting strokes leaving the viewer. */
interface DisplayTouches {
    /** Handwriting strokes completed on the viewer, as a packed payload. */
    fun touched(lines: ByteArray)

    /**
     * Strokes addressed to one [peer]. The default ignores [peer] and forwards [lines] to the
     * single-argument [touched].
     */
    fun touched(peer: String, lines: ByteArray) {
        // Implementations overriding only the single-argument form receive strokes from every peer
        // without telling them apart.
        touched(lines)
    }
}
