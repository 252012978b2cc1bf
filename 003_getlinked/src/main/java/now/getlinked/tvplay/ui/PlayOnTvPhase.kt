package now.getlinked.tvplay.ui

/**
 * Every phase but [Choosing] names a TV, and only [Problem] may leave it null.
 */
sealed interface PlayOnTvPhase {
    data object Choosing : PlayOnTvPhase
    data class Connecting(val tv: String) : PlayOnTvPhase

    /** Sending to [tv]; [progress] is null while it is unknown. */
    data class Sending(val tv: String, val progress: Float?) : PlayOnTvPhase

    /**
     * A video on the TV and what the TV has reported about its playback.
     */
    data class Video(
        val tv: String,
        val playing: Boolean,
        val buffering: Boolean = false,
        val ended: Boolean = false,
        /** Playback position and duration in milliseconds, null until known. */
        val atMs: Long? = null,
        val lengthMs: Long? = null,
        /** Fraction of the file the TV has received, or null while unknown. */
        val received: Float? = null,
    ) : PlayOnTvPhase

    data class Showing(val tv: String) : PlayOnTvPhase

    data class Opened(val tv: String) : PlayOnTvPhase

    /**
     * [tv] may be null, so a problem can be reported with no TV attached.
     */
    data class Problem(val tv: String?, val problem: PlayOnTvProblem) : PlayOnTvPhase
}
