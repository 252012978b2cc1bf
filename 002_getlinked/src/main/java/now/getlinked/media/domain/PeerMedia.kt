package now.getlinked.media.domain

/**
 * A peer's media. A paused session (pausedAtMs set) stays live for [LINGER_MS] after it was
 * paused, then lapses.
 */
data class PeerMedia(
    val state: MediaState = MediaState(),
    val artwork: MediaArtwork? = null,
    val pausedAtMs: Long? = null,
    val startedAtMs: Long = 0L,
    val outputs: MediaOutputs = MediaOutputs(),
) {
    fun live(nowMs: Long): Boolean {
        val playing = state.nowPlaying ?: return false
        if (playing.playing) return true
        // Null pausedAtMs counts as paused now. Example: paused at 1_000, now 301_000 gives
        // 300_000, not below LINGER_MS, so lapsed.
        return nowMs - (pausedAtMs ?: nowMs) < LINGER_MS
    }

    companion object {
        const val LINGER_MS: Long = 5 * 60_000L
    }
}
