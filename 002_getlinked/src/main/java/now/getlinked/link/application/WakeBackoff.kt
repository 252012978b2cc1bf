package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Remembers that a device could not be reached, so it is not asked again at once.
 *
 * EXPONENTIAL: the first re-ask is soon and the spacing doubles, up to [last], until it is
 * rare. Reaching the device clears it.
 *
 * A lost device gets a single immediate probe before the doubling resumes.
 *
 * A USER GESTURE incurs no charge: a person asking always gets the attempt.
 */
class WakeBackoff(private val nowMs: () -> Long, private val first: Duration = FIRST, private val last: Duration = LAST) {
    /**
     * granted means a lost probe is pending. spent means the run already used it.
     */
    private data class Gap(val nextAtMs: Long, val gap: Duration, val granted: Boolean = false, val spent: Boolean = false)

    private val gaps = mutableMapOf<Fingerprint, Gap>()

    /**
     * Whether this device may be woken now. [byUser] means a person asked, and a person is
     * owed the attempt; it also clears the gap, so the backoff starts over.
     */
    fun mayWake(device: Fingerprint, byUser: Boolean): Boolean {
        if (byUser) {
            // A user wake resets the run, so the next automatic gap is back to FIRST.
            gaps.remove(device)
            return true
        }
        val now = nowMs()
        val previous = gaps[device]
        /**
         * Still inside the gap, so the caller must not wake it.
         */
        if (previous != null && now < previous.nextAtMs) return false
        /**
         * With the defaults the gaps run 30 s, 1 min, 2 min, 4 min, then 8 min from then on.
         */
        val gap = if (previous == null) first else (previous.gap * 2).coerceAtMost(last)
        /**
         * Once a granted probe is consumed here, spent blocks lost from granting another until the
         * run is reset.
         */
        gaps[device] = Gap(now + gap.inWholeMilliseconds, gap, spent = previous?.granted ?: false)
        return true
    }

    /**
     * The device was lost: allow one probe at once instead of waiting out the gap, unless
     * that probe was already granted or spent.
     */
    fun lost(device: Fingerprint) {
        val gap = gaps[device] ?: return
        // Setting nextAtMs to now lets the next mayWake pass. Its gap still doubles from the
        // previous one.
        if (!gap.granted && !gap.spent) gaps[device] = gap.copy(granted = true, nextAtMs = nowMs())
    }

    fun reached(device: Fingerprint) {
        gaps.remove(device)
    }

    companion object {
        val FIRST = 30.seconds
        val LAST = 8.minutes
    }
}
