package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint

/**
 * Remembers, per peer, the highest signal counter taken, so an old signal
 * can't be replayed.
 */
interface SignalCounters {
    /** The peer's watermark, or -1 when no signal was taken from it. **/
    fun last(peer: Fingerprint): Long

    /** Raise the watermark to [counter]; at or below the current one,
     *  changes nothing. */
    fun taken(peer: Fingerprint, counter: Long)

    /**
     * Kept only in memory, so every watermark is lost along with the instance.
     */
    class InMemory : SignalCounters {
        private val counters = mutableMapOf<Fingerprint, Long>()
        // Locking the map keeps each read and update atomic across threads.
        override fun last(peer: Fingerprint): Long = synchronized(counters) {
            counters[peer] ?: -1
        }

        override fun taken(peer: Fingerprint, counter: Long) = synchronized(counters) {
            // The watermark never moves down: at 7, taking 5 leaves 7.
            counters[peer] = maxOf(counters[peer] ?: -1, counter)
        }
    }
}
