package now.getlinked.link.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.Fingerprint

/**
 * Counts failed attempts to reach each peer. After [UNREACHABLE_AFTER] of them
 * the peer counts as unreachable, and further tries wait according to [WAITS].
 */
class Reachability(
    private val after: Int = UNREACHABLE_AFTER,
    private val waits: List<Duration> = WAITS,
) {
    private val failures = MutableStateFlow<Map<Fingerprint, Int>>(emptyMap())

    /** Peers at or past the threshold, as a set. */
    val unreachable: Flow<Set<Fingerprint>> = failures
        .map { all -> all.filterValues { it >= after }.keys }
        .distinctUntilChanged()

    /** Record one failed handoff; true when the peer is now unreachable. */
    fun failed(peer: Fingerprint): Boolean {
        // The update is atomic, so concurrent failures for one peer are all counted; a first
        // failure stores 1.
        failures.update { it + (peer to (it[peer] ?: 0) + 1) }
        return isUnreachable(peer)
    }

    fun reached(peer: Fingerprint) {
        // Removing the entry restarts the count from zero and drops the peer from the unreachable
        // set.
        failures.update { it - peer }
    }

    /** Forgets every recorded failure. */
    fun reset() {
        failures.update { emptyMap() }
    }

    fun isUnreachable(peer: Fingerprint): Boolean = (failures.value[peer] ?: 0) >= after

    /** How long to wait before the next try, or null while the peer is still worth trying now. */
    fun retryAfter(peer: Fingerprint): Duration? {
        val count = failures.value[peer] ?: 0
        if (count < after) return null
        // With the defaults, counts 3, 4 and 5 wait 1, 2 and 5 minutes, and every later count
        // stays at 5. An empty list of waits fails here.
        return waits[(count - after).coerceAtMost(waits.lastIndex)]
    }

    companion object {
        const val UNREACHABLE_AFTER: Int = 3
        val WAITS: List<Duration> = listOf(1.minutes, 2.minutes, 5.minutes)
    }
}
