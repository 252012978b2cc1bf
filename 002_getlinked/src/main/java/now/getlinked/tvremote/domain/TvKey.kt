package now.getlinked.tvremote.domain

/** A remote-control key, identified on the wire by [wire]. */
enum class TvKey(val wire: String) {
    Up("up"),
    Down("down"),
    Left("left"),
    Right("right"),
    Ok("ok"),
    Back("back"),
    Home("home"),
    PlayPause("play-pause"),
    Rewind("rewind"),
    FastForward("fast-forward"),
    VolumeUp("volume-up"),
    VolumeDown("volume-down"),
    Mute("mute"),
    PowerOn("power-on"),
    PowerOff("power-off");

    companion object {
        /** Exact, case-sensitive match; an unknown string gives null. */
        fun fromWire(wire: String): TvKey? = entries.firstOrNull { it.wire == wire }
    }
}
