package now.getlinked.link.domain

/**
 * Why a wake was declined. Each reason crosses the wire as its [wire] string.
 */
enum class WakeRefusal(val wire: String) {
    Limit("limit"),
    Inactive("inactive"),
    NoPushToken("no-token"),
    Unreachable("unreachable"),
    Paused("paused"),
    ;

    /**
     * A null or unrecognised string gives null rather than an error.
     */
    companion object {
        /**
         * The reason matching a wire string, or null when the string is not recognised.
         */
        fun of(wire: String?): WakeRefusal? = entries.firstOrNull { it.wire == wire }
    }
}
