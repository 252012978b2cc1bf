/*
 * Buckets the gap between a stamp and now into a relative label, floored to whole units; gaps of a
 * week or more keep the absolute stamp.
 */
package now.getlinked.presence.domain

/** "Last seen …" relative to now. */
public sealed interface SeenAgo {
    public data object JustNow : SeenAgo

    public data class Minutes(val minutes: Int) : SeenAgo

    public data class Hours(val hours: Int) : SeenAgo

    public data object Yesterday : SeenAgo

    public data class Days(val days: Int) : SeenAgo

    public data class On(val atMs: Long) : SeenAgo

    public companion object {
        private const val MINUTE_MS = 60_000L
        private const val HOUR_MS = 3_600_000L
        private const val DAY_MS = 86_400_000L
        private const val WEEK_MS = 7 * DAY_MS

        public fun of(
            atMs: Long,
            nowMs: Long,
        ): SeenAgo {
            val ago = nowMs - atMs
            // Bounds rise, so each branch sees only larger gaps; a future stamp gives a negative
            // gap and JustNow.
            return when {
                ago < MINUTE_MS -> JustNow
                ago < HOUR_MS -> Minutes((ago / MINUTE_MS).toInt())
                ago < DAY_MS -> Hours((ago / HOUR_MS).toInt())
                // For example, 36 hours gives Yesterday, so Days starts at 2.
                ago < 2 * DAY_MS -> Yesterday
                ago < WEEK_MS -> Days((ago / DAY_MS).toInt())
                else -> On(atMs)
            }
        }
    }
}
