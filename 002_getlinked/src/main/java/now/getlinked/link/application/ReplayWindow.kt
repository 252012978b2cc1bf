package now.getlinked.link.application

/**
 * A sliding window over per-sender counters, deciding which counters are
 * fresh. Checking freshness and recording a counter are separate steps.
 */
internal class ReplayWindow(private val size: Int) {
    private var highest = -1L
    private val seen = BooleanArray(size)

    fun isFresh(counter: Long): Boolean = when {
        // Anything newer than the highest counter so far is fresh.
        counter > highest -> true
        // Anything older than the window is rejected.
        highest - counter >= size -> false
        else -> !seen[slot(counter)]
    }

    /**
     * This does not check freshness, so callers ask isFresh first.
     */
    fun accept(counter: Long) {
        when {
            counter > highest -> {
                // Slots are reused by counter modulo size, so the skipped counters' slots are
                // cleared. With size 4, going from 5 to 7 clears slot 2.
                if (counter - highest >= size) seen.fill(false)
                else for (index in highest + 1 until counter) seen[slot(index)] = false
                highest = counter
            }
        }
        seen[slot(counter)] = true
    }

    /**
     * Counters must not be negative, since a negative remainder is no valid index.
     */
    private fun slot(counter: Long): Int = (counter % size).toInt()
}
