package now.getlinked.link.domain

/**
 * How the app was installed, with the value it is sent as.
 */
public enum class InstallType(
    public val wire: String,
) {
    Play("play"),

    /**
     * Any install that did not come from the store.
     */
    Apk("apk");

    public companion object {
        /**
         * Null or unrecognised wire text gives null instead of a guessed type.
         */
        public fun fromWire(wire: String?): InstallType? = entries.firstOrNull { it.wire == wire }
    }
}
