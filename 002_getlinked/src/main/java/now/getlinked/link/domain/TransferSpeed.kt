package now.getlinked.link.domain

import kotlin.math.round

/**
 * A byte rate as a short readout in decimal units (kB/s, MB/s), or nothing when there is no
 * sample or the rate is too slow to show.
 */
object TransferSpeed {

    /** One kilobyte; rates below half of it show nothing. */
    private const val KB = 1_000.0

    private const val MB = 1_000_000.0

    /**
     * The readout, or null for "show nothing". Null covers both "no sample yet" and "too slow to say
     * usefully".
     */
    fun format(bytesPerSecond: Double?): String? {
        // NaN compares false with everything, so it needs its own check to return null.
        if (bytesPerSecond == null || bytesPerSecond.isNaN() || bytesPerSecond < KB / 2) return null
        if (bytesPerSecond < MB) {
            // "1000 kB/s" is a rounding overflow, not a speed a person should read past.
            val kilobytes = round(bytesPerSecond / KB).toLong()
            return if (kilobytes >= 1000) "1.0 MB/s" else "$kilobytes kB/s"
        }
        val megabytes = bytesPerSecond / MB
        // At 9.95 and above, tenths would round to 10.0, so whole megabytes show instead, e.g.
        // 12.4 gives "12 MB/s".
        return if (megabytes < 9.95) {
            val tenths = round(megabytes * 10).toLong()
            "${tenths / 10}.${tenths % 10} MB/s"
        } else {
            "${round(megabytes).toLong()} MB/s"
        }
    }
}
