package now.getlinked.display.domain

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

// The codec bitrate the encoder is set to: the setting is the ceiling,
// losses on the link bring it down toward the floor, and healthy ticks
// bring it back up a step at a time.
class BitrateGovernor(
    /** The bitrate the setting asked for, in megabits. */
    private val maxMbps: Int,
    private val minMbps: Int = MIN_MBPS,
    private val timeSource: TimeSource = TimeSource.Monotonic,
    /**
     * How long the encoder gets to act on a new rate before its losses
     * mean anything. A drop seen inside this window of the last change
     * does not lower the rate again.
     */
    private val settle: Duration = 2.seconds,
    /**
     * How long the link must look healthy, and the rate unchanged, before
     * it is raised again.
     */
    private val quiet: Duration = 10.seconds,
    /** Megabits restored per healthy tick, capped at the ceiling. */
    private val stepUp: Int = 1,
) {
    init {
        // With the default floor of 2, a setting of 1 fails here.
        require(minMbps in 1..maxMbps) { "the floor is between 1 and the setting" }
    }

    /** The bitrate now in effect. */
    var mbps = maxMbps
        private set
    private var droppedAt: TimeMark? = null
    private var changedAt: TimeMark? = null

    /**
     * A loss on the link. True when the rate actually came down; a loss
     * inside the settle window of the last change does not lower it.
     */
    fun dropped(): Boolean {
        // Recorded even when the rate stays put, so tick waits a full quiet period after every
        // loss.
        droppedAt = timeSource.markNow()
        if (mbps == minMbps || within(changedAt, settle)) return false
        // Integer math rounds down: from 10 the steps are 7, 4 (4.9), then 2 (2.8) at the default
        // floor.
        mbps = maxOf(minMbps, mbps * DOWN_PERCENT / 100)
        changedAt = timeSource.markNow()
        return true
    }

    /**
     * One healthy tick. True when the rate came back up a step; never
     * straight to the ceiling.
     */
    fun tick(): Boolean {
        // Both marks must be older than quiet, so the rate climbs at most one step per quiet
        // period.
        if (mbps == maxMbps || within(droppedAt, quiet) || within(changedAt, quiet)) return false
        mbps = minOf(maxMbps, mbps + stepUp)
        changedAt = timeSource.markNow()
        return true
    }

    private fun within(mark: TimeMark?, limit: Duration) =
        mark != null && mark.elapsedNow() < limit

    companion object {
        const val MIN_MBPS = 2

        const val DOWN_PERCENT = 70
    }
}
