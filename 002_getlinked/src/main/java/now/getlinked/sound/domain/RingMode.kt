package now.getlinked.sound.domain

/**
 * The ringer mode.  [wire] is the value used in the protocol.
 */
enum class RingMode(val wire: String) {
    Normal("normal"),
    Vibrate("vibrate"),
    Silent("silent");

    companion object {
        /**
         * A null or unknown value gives null; the caller picks any fallback.
         */
        fun of(wire: String?): RingMode? = entries.firstOrNull { it.wire == wire }
    }
}
