package now.getlinked.media.domain

/**
 * What kind of audio output the glyph draws for.
 * [wire] is the on-wire spelling of the kind.
 */
enum class MediaOutputKind(val wire: String) {
    Phone("phone"),
    Headphones("headphones"),
    Speaker("speaker"),
    ;

    /**
     * Wire matching is exact and case-sensitive, so "Phone" falls back to Headphones.
     */
    companion object {
        /** Total: an unknown wire value degrades to [Headphones], never a parse error. */
        fun fromWire(wire: String): MediaOutputKind = entries.firstOrNull { it.wire == wire } ?: Headphones
    }
}
