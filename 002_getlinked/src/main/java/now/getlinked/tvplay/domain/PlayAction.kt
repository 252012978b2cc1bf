package now.getlinked.tvplay.domain

/** a playback transport command together with its wire name. */
enum class PlayAction(val wire: String) {
    Play("play"),
    Pause("pause"),
    Seek("seek"),
    Stop("stop");

    /**
     * matching is exact and case-sensitive; null or an unknown name gives null.
     */
    companion object {
        /** the action for this wire name, or null when unknown. */
        fun fromWire(wire: String?): PlayAction? = entries.firstOrNull { it.wire == wire }
    }
}
