package now.getlinked.link.domain

import kotlin.time.Duration

/**
 * How long to wait between reconnect attempts, and how long to keep trying.
 */
object ReconnectSchedule {
    /** How long to wait before attempt [index]: quick at first, then a steady interval. */
    fun waitBefore(index: Int): Duration =
        FIRST.getOrElse(index) { THEN }

    /** How long a step may keep trying while the app is in front or on power. */
    val LIVE_FOR: Duration = Duration.parse("2m")

    /** In front or on power: the longer window. */
    fun window(inFront: Boolean, onPower: Boolean): Duration =
        if (inFront || onPower) LIVE_FOR else BACKGROUND_FOR

    val BACKGROUND_FOR: Duration = Duration.parse("30s")

    /**
     * Attempts 0 to 4 wait 0, 1, 2, 4 and 8 seconds; index 5 onward, or a negative index, waits 15
     * seconds.
     */
    private val FIRST = listOf(0, 1, 2, 4, 8).map { Duration.parse("${it}s") }

    private val THEN = Duration.parse("15s")
}
