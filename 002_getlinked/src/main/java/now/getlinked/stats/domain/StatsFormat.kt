package now.getlinked.stats.domain

import kotlin.math.roundToLong

/**
 * Number formatting for the stats screen. With `compact` the unit follows the number without a
 * space (`42ms` instead of `42 ms`).
 */
object StatsFormat {

    private const val KB = 1_000L
    private const val MB = 1_000_000L
    private const val GB = 1_000_000_000L
    private const val MINUTE = 60L
    private const val HOUR = 3_600L

    /** `<1` for sub-millisecond RTT, else whole milliseconds. */
    fun ms(value: Double, compact: Boolean = false): String =
        (if (value < 1) "<1" else value.roundToLong().toString()) + unit("ms", compact)

    /** Whole numbers from 10 up, else one decimal, so small link speeds keep meaning. */
    fun mbps(value: Double, compact: Boolean = false): String = number(value) + unit("Mbps", compact)

    fun fps(value: Double, compact: Boolean = false): String = "${value.roundToLong()}" + unit("fps", compact)

    /** `1920 × 1080`. */
    fun size(width: Int, height: Int): String = "$width × $height"

    /** Decimal SI, matching how displays and networks advertise their sizes. */
    fun bytes(value: Long): String = when {
        // Values below 10 keep one decimal, so 1_500_000_000 gives `1.5 GB`.
        value >= GB -> "${number(value / 1e9)} GB"
        value >= MB -> "${number(value / 1e6)} MB"
        // Kilobytes are whole only, so 1_499 gives `1 KB`.
        value >= KB -> "${(value / 1e3).roundToLong()} KB"
        else -> "$value B"
    }

    fun duration(seconds: Long): String {
        return when {
            // Leftover seconds are dropped, so 3_725 gives `1 h 2 min`.
            seconds >= HOUR -> "${seconds / HOUR} h ${(seconds % HOUR) / MINUTE} min"
            seconds >= MINUTE -> "${seconds / MINUTE} min"
            else -> "$seconds s"
        }
    }

    fun number(value: Double): String {
        // Values below 10 are rounded to tenths first, so 9.96 gives `10` and 4.26 gives `4.3`.
        if (value >= 10) return value.roundToLong().toString()
        val tenths = (value * 10).roundToLong()
        // A zero tenth is dropped, so 3.04 gives `3` rather than `3.0`.
        return if (tenths % 10 == 0L) "${tenths / 10}" else "${tenths / 10}.${tenths % 10}"
    }

    private fun unit(name: String, compact: Boolean): String = if (compact) name else " $name"
}
