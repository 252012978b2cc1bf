package now.getlinked.tvplay.ports

/**
 * The player for the title on screen.
 */
interface MediaPlayer {

    /**
     * Starts or resumes playback of the current title.
     */
    fun play()

    fun pause()

    /**
     * [ms] is a position in milliseconds.
     */
    fun seekTo(ms: Long)
}
