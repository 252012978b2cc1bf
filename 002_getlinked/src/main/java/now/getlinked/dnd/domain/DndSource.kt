package now.getlinked.dnd.domain

/** Where a device's current Do Not Disturb state came from, as carried on the wire. */
enum class DndSource(val wire: String) {
    /**
     * Wire values are matched exactly, so "Own" with a capital would read as the default.
     */
    Own("own"), Link("link"), Only("only");

    companion object {
        /** The source a snapshot carried; an unintelligible one reads as the default (`own`). */
        fun of(wire: String?): DndSource = entries.firstOrNull { it.wire == wire } ?: Own
    }
}
