package now.getlinked.retention.domain

/**
 * A bounded local shelf instead of a grow-forever one: local records are pruned to [DAYS] days,
 * older ones dropped.
 */
object LocalRetention {

    const val DAYS: Int = 90
    const val DAY_MS: Long = 86_400_000

    /**
     * 90 × 86,400,000 = 7,776,000,000 ms, beyond Int range; DAY_MS being Long keeps the product
     * from overflowing.
     */
    const val MAX_AGE_MS: Long = DAY_MS * DAYS

    /** The oldest time worth keeping relative to [nowMs]. */
    fun cutoff(nowMs: Long): Long = nowMs - MAX_AGE_MS

    /**
     * Inclusive: a record exactly at the cutoff is kept.
     */
    fun kept(timeMs: Long, nowMs: Long): Boolean = timeMs >= cutoff(nowMs)

    /** A sweep is due at most once a day. */
    fun due(lastSweepMs: Long?, nowMs: Long): Boolean = lastSweepMs == null || nowMs - lastSweepMs >= DAY_MS

    /**
     * Drops lines up to the first one whose last known time is within the cutoff. Lines without a
     * time of their own inherit the time of the closest timed line before them. No recognisable time
     * at all keeps everything: an unreadable shelf must never be emptied by a sweep.
     */
    fun keptLines(lines: List<String>, nowMs: Long, timeOf: (String) -> Long?): List<String> {
        val cutoff = cutoff(nowMs)
        val firstTimed = lines.indexOfFirst { timeOf(it) != null }
        if (firstTimed < 0) return lines
        // Untimed lines before the first timed one stay below any cutoff until a time is seen.
        var lastKnown = Long.MIN_VALUE
        val firstKept = lines.indexOfFirst { line ->
            lastKnown = timeOf(line) ?: lastKnown
            lastKnown >= cutoff
        }
        // Every line, timed or inheriting a time, is older than the cutoff.
        if (firstKept < 0) return emptyList()
        // When the first timed line is already kept, the untimed lines before it stay too.
        return lines.drop(if (firstKept == firstTimed) 0 else firstKept)
    }
}
