package now.getlinked.find.domain

/**
 * Why a ring stopped, with the word each reason has on the wire.
 */
enum class RingStop(val wire: String) {
    /**
     * Wire words must stay unique and unchanged, because of matches them exactly.
     */
    Device("phone"),

    Mac("mac"),

    Timeout("timeout"),

    TooMany("too-many"),

    Unreachable("unreachable"),
    ;

    companion object {
        /** Null for a wire word no entry has. */
        fun of(wire: String?): RingStop? = entries.firstOrNull { it.wire == wire }
    }
}
