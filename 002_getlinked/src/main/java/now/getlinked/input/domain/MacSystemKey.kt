/*
 * Media and system keys with the string names used to send and receive them; fromWire turns a
 * received name back into a key.
 */
package now.getlinked.input.domain

/** A macOS media / system key, identified on the wire by [wire]. */
enum class MacSystemKey(val wire: String) {
    BrightnessDown("brightness-down"),
    BrightnessUp("brightness-up"),
    MissionControl("mission-control"),
    Spotlight("spotlight"),
    Dictation("dictation"),
    Focus("focus"),
    Rewind("rewind"),
    PlayPause("play"),
    FastForward("fast-forward"),
    Mute("mute"),
    VolumeDown("volume-down"),
    VolumeUp("volume-up"),
    Lock("lock");

    companion object {
        /**
         * Exact, case-sensitive match on the name; null for unknown names.
         */
        fun fromWire(wire: String) = entries.firstOrNull { it.wire == wire }
    }
}
