package now.getlinked.link.domain

/**
 * A measured reading of a live link: round-trip latency and the throughput actually moving. Either figure may be
 * unknown (`null`).
 */
data class LiveLink(
    /** Round-trip latency in whole ms. `null` when not measured. */
    val latencyMs: Int? = null,
    /** Throughput in bytes per second. `null` when not measured. */
    val bytesPerSecond: Double? = null,
) {
    companion object {
        /**
         * A live reading from the two raw transport figures, or `null` when neither carries anything.
         *
         * A latency that is negative or NaN lands as unknown (`null`); otherwise it is rounded to whole ms.
         */
        fun of(
            roundTripMs: Double?,
            bytesPerSecond: Double?,
        ): LiveLink? {
            // Rounds to nearest, e.g. 12.6 becomes 13. Negative or NaN becomes null. Positive
            // infinity passes the check and clamps to Int.MAX_VALUE.
            val latencyMs =
                roundTripMs?.takeIf { !it.isNaN() && it >= 0 }?.let { kotlin.math.round(it).toInt() }
            // Throughput is passed through unchecked, so any non-null value keeps the reading.
            if (latencyMs == null && bytesPerSecond == null) return null
            return LiveLink(latencyMs, bytesPerSecond)
        }
    }
}
