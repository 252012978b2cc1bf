package now.getlinked.googlehome.domain

/**
 * The phone's playback state. [wire] is the state's serialized name.
 */
public enum class HomePlayback(public val wire: String) {
    /**
     * Changing a wire string changes the serialized form; renaming a constant does not.
     */
    Playing("playing"),
    Paused("paused"),
    Stopped("stopped"),
    Idle("idle"),
}
