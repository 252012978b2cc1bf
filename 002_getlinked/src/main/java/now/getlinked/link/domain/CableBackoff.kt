package now.getlinked.link.domain

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

/** How long to wait before trying a wire again, for each wire on its own, keyed by port id.
 *  A run that lasts at least [HEALTHY_MS] forgets that wire's history;
 *  each shorter run doubles the wait, starting at [FIRST_MS] and never beyond [CAP_MS]. */
class CableBackoff(private val nowMs: () -> Long) {
    private class State(val failures: Int, val until: Long)

    private val ports = mutableMapOf<String, State>()

    /**
     * A port with no history may always try.
     */
    fun mayTry(port: String): Boolean = nowMs() >= (ports[port]?.until ?: return true)

    fun waitMs(port: String): Long =
        ((ports[port]?.until ?: return 0L) - nowMs()).coerceAtLeast(0L)

    /** A wire ended after [lastedMs]; returns how long it must wait before it may try again. */
    fun ended(port: String, lastedMs: Long): Long {
        /**
         * A run of exactly 60 seconds counts as lasting and clears the history.
         */
        if (lastedMs >= HEALTHY_MS) {
            ports.remove(port)
            return 0
        }
        val failures = (ports[port]?.failures ?: 0) + 1
        /**
         * Failures 1 to 5 wait 30, 60, 120, 240 and 480 seconds. The sixth would be 960 and is
         * capped to 600, and the clamped shift keeps every later failure at the cap.
         */
        val wait = (FIRST_MS shl (failures - 1).coerceAtMost(SHIFT_CAP)).coerceAtMost(CAP_MS)
        ports[port] = State(failures, nowMs() + wait)
        return wait
    }

    /** How many times this wire has failed since it last lasted. */
    fun failures(port: String): Int = ports[port]?.failures ?: 0

    /** Drops this wire's history. */
    fun forget(port: String) { ports.remove(port) }

    companion object {
        /** What counts as lasting. */
        const val HEALTHY_MS = 60_000L
        /** The first backoff. */
        const val FIRST_MS = 30_000L
        /** The longest a wire is left alone. */
        const val CAP_MS = 600_000L

        /** Past this the doubling lands on the cap; the shift is clamped so it cannot overflow. */
        private const val SHIFT_CAP = 8
    }
}
