package now.getlinked.share.domain

/**
 * The receive rate and the time left, from one transfer's own progress;
 * the total is passed in on each call.
 */
data class IncomingRate(
    val bytesPerSecond: Long,
    val secondsLeft: Long,
) {
    companion object {
        // No rate before the first second has passed.
        private const val MIN_MS = 1000L

        /**
         * 64 KiB (65,536 bytes) must arrive too, so an early burst yields no rate.
         */
        private const val MIN_BYTES = 64L * 1024

        fun of(received: Long, total: Long, since: Long, now: Long): IncomingRate? {
            val elapsed = now - since
            if (elapsed < MIN_MS || received < MIN_BYTES) return null
            // Example: 2,000,000 bytes over 4,000 ms gives 500,000 bytes per second.
            val perSecond = received * 1000L / elapsed
            if (perSecond <= 0) return null
            // Receiving past total counts as nothing left, giving zero seconds.
            val remaining = (total - received).coerceAtLeast(0)
            // Rounds up, so any bytes still left count as at least a second.
            return IncomingRate(perSecond, (remaining + perSecond - 1) / perSecond)
        }
    }
}
