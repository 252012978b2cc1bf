package now.getlinked.media.domain

import now.getlinked.link.domain.Fingerprint

/**
 * Picks which peer the hero shows. Pure: the pick needs only the peer states and the clock.
 */
object MediaFocus {
    /**
     * The fingerprint the hero should show, or null when no peer is live.
     *
     * Priority: among live peers, the one that started playing most recently (latest
     * [PeerMedia.startedAtMs] wins); failing that, the live peer that paused most recently.
     * Peers that are not live are ignored either way.
     */
    fun of(
        peers: Map<Fingerprint, PeerMedia>,
        nowMs: Long,
    ): String? {
        // No peers, or none live, gives null.
        val live = peers.filterValues { it.live(nowMs) }
        val playing = live.filterValues { it.state.nowPlaying?.playing == true }
        // A playing peer always beats paused ones, even if another peer paused after this one
        // started.
        playing.entries
            .maxByOrNull { it.value.startedAtMs }
            ?.let { return it.key.value }
        // A missing pausedAtMs counts as 0, so it loses to any recorded pause. Ties go to the
        // first entry in map order.
        return live.entries.maxByOrNull { it.value.pausedAtMs ?: 0L }?.key?.value
    }
}
