package now.getlinked.remote.domain

/**
 * The grace during which a backgrounded session is held rather than torn
 * down. Only a session that stays away past [graceMs] is closed.
 *
 * Every method takes the current time as a value, so the state machine is
 * testable without a clock. The grace length is read through [graceMs] at the
 * moment it is needed rather than captured, so a changed length also applies
 * to a session already backgrounded.
 */
class BackgroundGrace(
    private val graceMs: () -> Long = { DEFAULT_MS },
) {
    /** The instant the session left the foreground, or null while it is foreground. */
    var leftAt: Long? = null
        private set

    /** Marks the session as backgrounded at [now]. Re-entering background does not restart the clock. */
    fun left(now: Long) {
        // Only the first departure is kept, so repeated background events while already away
        // cannot push the deadline later and keep a session alive forever.
        if (leftAt == null) leftAt = now
    }

    /** Marks the session as foregrounded again, restarting the grace. */
    fun returned() {
        // Clearing rather than resetting to a time means endsAt and expired report null and false
        // until the next left call.
        leftAt = null
    }

    /** The instant the grace runs out, or null if the session is not backgrounded. */
    fun endsAt(): Long? = leftAt?.plus(graceMs())

    /** Whether the grace has run out at [now] and the session should be closed. */
    fun expired(now: Long): Boolean = endsAt()?.let { now >= it } == true

    companion object {
        /**
         * 5 × 60 × 1,000 = 300,000 ms, five minutes.
         */
        const val DEFAULT_MS = 5 * 60 * 1_000L
    }
}
