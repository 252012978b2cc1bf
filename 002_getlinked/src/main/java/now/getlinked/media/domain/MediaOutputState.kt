package now.getlinked.media.domain

/**
 * Connection state shown as a row label.
 * [wire] is the on-wire spelling of the state.
 */
enum class MediaOutputState(val wire: String) {
    Active("active"),
    Connected("connected"),
    Paired("paired"),
    ;

    /**
     * Matching is exact and case-sensitive, so "Active" degrades to Connected.
     */
    companion object {
        /** Total: an unknown wire value degrades to [Connected]. */
        fun fromWire(wire: String): MediaOutputState = entries.firstOrNull { it.wire == wire } ?: Connected
    }
}
