package now.getlinked.googlehome.domain

/** The phone's playback snapshot. */
public data class HomePlaying(
    val playing: Boolean,
    val positionMs: Long = 0,
    val durationMs: Long? = null,
)
