package now.getlinked.tvplay.domain

/** Playback phase, with the string used for it on the wire. */
enum class PlayPhase(val wire: String) {
    Receiving("receiving"),
    Buffering("buffering"),
    Playing("playing"),
    Paused("paused"),
    Ended("ended"),
    Showing("showing"),
    Opened("opened"),
    NoApp("no-app"),
    Failed("failed"),
    Stopped("stopped"),
    ;

    /** Whether this phase ends the session. */
    val over: Boolean get() = this == Stopped || this == Opened || this == NoApp

    companion object {
        /**
         * Null or an unmatched string gives null.
         */
        fun fromWire(wire: String?): PlayPhase? = entries.firstOrNull { it.wire == wire }
    }
}
