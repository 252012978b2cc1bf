package now.getlinked.presence.domain

/** The three presence facts a device asserts. */
public enum class Presence(
    /** The value used on the wire for this state. */
    public val wire: String,
) {
    /**
     * [of] matches these strings exactly, so changing one makes values already sent parse to null.
     */
    Awake("awake"),

    Asleep("asleep"),

    Quit("quit"),
    ;

    public companion object {
        /** Parse a wire value; null for one we don't know. */
        public fun of(wire: String?): Presence? = entries.firstOrNull { it.wire == wire }
    }
}
