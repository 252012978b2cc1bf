package now.getlinked.link.application

/**
 * Per-sender [SignalSeal] replay rule: counters strictly increase (duplicates and
 * reorders die), sends stay within [windowMs] of the receiver's clock.
 */
class SignalReplay(
    private val windowMs: Long = WINDOW_MS,
    private var last: Long = -1L,
    private val taken: (Long) -> Unit = {},
) {
    /** True to deliver, false on a replay or out-of-window send (discard). */
    fun accept(opened: SignalSeal.Opened, nowMs: Long): Boolean {
        // last moves only after both checks pass, so a rejected send never advances it.
        if (opened.counter <= last) return false
        if (opened.timestampMs < nowMs - windowMs || opened.timestampMs > nowMs + windowMs) return false
        last = opened.counter
        taken(last)
        return true
    }

    companion object {
        /**
         * Ten minutes either side of the receiver's clock.
         */
        const val WINDOW_MS = 10 * 60_000L
    }
}
