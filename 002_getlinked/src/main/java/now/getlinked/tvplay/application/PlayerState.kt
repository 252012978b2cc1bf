package now.getlinked.tvplay.application

import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayPhase

/**
 * the current playing item: what it is, where it came from, how far its transfer got
 * and, for playback, the playhead position and whether it is playing.
 */
data class PlayerState(
    val id: Int,
    val kind: PlayKind,
    val name: String,
    val from: String,
    val phase: PlayPhase,
    val received: Long = 0L,
    val total: Long = 0L,
    /** playhead and length in ms. */
    val positionMs: Long? = null,
    val durationMs: Long? = null,
    /** whether playback is running. */
    val playing: Boolean = true,
    /** where the item can be loaded from, once known. */
    val location: String? = null,
    /** the reason given for a failure, if any. */
    val reason: String? = null,
) {
    /**
     * with the defaults both 0, an item counts as complete before any size is known: received 0
     * and total 0 give true.
     */
    val complete get() = received >= total
}
