package now.getlinked.link.domain

/**
 * Why the other side declined, as sent on the wire.
 */
enum class Refusal(val wire: String) {
    SharePaused("share paused"),
    ShareRemoved("share removed"),
    ShareChanged("share changed"),

    /** The other side is busy. */
    Busy("busy"),
    ;

    companion object {
        /**
         * An unknown or null wire string gives null rather than throwing.
         */
        fun of(wire: String?): Refusal? = entries.firstOrNull { it.wire == wire }
    }
}
