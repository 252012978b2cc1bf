package now.getlinked.media.domain

/**
 * A snapshot of the media currently playing.
 *
 * Position arrives as a *snapshot* (`positionMs` at `updatedAt`), not a live
 * counter — so the current position is only meaningful relative to when the
 * snapshot was taken. [positionAt] does that arithmetic.
 */
data class NowPlaying(
    /** Source app package, e.g. "com.spotify.music". */
    val app: String,
    val appName: String,
    val title: String,
    val artist: String? = null,
    val album: String? = null,
    val artwork: String? = null,
    val durationMs: Long? = null,
    /** Position at [updatedAt]; the live position moves on from here. */
    val positionMs: Long = 0L,
    val updatedAt: Long = 0L,
    val playing: Boolean = false,
    val speed: Float = 1f,
    val canSeek: Boolean = false,
    val canSkipNext: Boolean = true,
    val canSkipPrevious: Boolean = true,
) {
    /**
     * The live position at [nowMs].
     *
     * Clamped, not extrapolated past [durationMs].
     */
    fun positionAt(nowMs: Long): Long {
        // Elapsed time is floored at zero, so a clock reading earlier than the snapshot never
        // rewinds it. For example, 2000 ms elapsed at speed 1.5 adds 3000 ms.
        val drift = if (playing) ((nowMs - updatedAt).coerceAtLeast(0L) * speed).toLong() else 0L
        // This floors a negative snapshot position at zero.
        val live = (positionMs + drift).coerceAtLeast(0L)
        // Without a duration, the position keeps growing while playing.
        return durationMs?.let(live::coerceAtMost) ?: live
    }
}
