package now.getlinked.link.domain

/**
 * How long this link is being switched off for, where the other end can read
 * the answer.
 *
 * @param until the time the link is off until, or null for off with no end.
 */
public data class LinkOff(
    val until: Long? = null,
) {
    /**
     * True once [now] has reached [until]; never when there is no end.
     */
    public fun over(now: Long): Boolean = until != null && now >= until

    /**
     * Empty means off with no end.
     */
    public val wire: String
        get() = until?.toString() ?: ""

    public companion object {
        /**
         * The whole value, or null: a line that only half-parses is not taken.
         */
        public fun parse(wire: String?): LinkOff? = when {
            // Null gives null, while empty text means off with no end, matching what wire writes
            // for a null until.
            wire == null -> null
            wire.isEmpty() -> LinkOff()
            else -> wire.toLongOrNull()?.let(::LinkOff)
        }
    }
}
