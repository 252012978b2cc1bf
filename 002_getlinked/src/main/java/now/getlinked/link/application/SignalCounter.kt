package now.getlinked.link.application

/** Hands out a strictly increasing [SignalSeal] counter. */
class SignalCounter {
    private var last: Long = -1L

    /** Strictly greater than every value returned before; at least [nowMs]. */
    fun next(nowMs: Long): Long {
        // Even if the clock steps back, the result still increases: last 100 and nowMs 50 give
        // 101.
        val value = maxOf(last + 1, nowMs)
        last = value
        return value
    }
}
