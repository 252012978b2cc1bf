package now.getlinked.media.domain

/**
 * Last-seen recency for outputs. Active outputs refresh their timestamp at most once per
 * [every]; the ordering puts active above inactive, then most recently seen first (never-seen
 * outputs sort last).
 */
class OutputRecency(
    private val load: (String) -> Long?,
    private val save: (String, Long) -> Unit,
    private val now: () -> Long,
    private val every: Long = 60_000L,
) {
    fun <T> order(outputs: List<T>, key: (T) -> String, active: (T) -> Boolean): List<T> {
        val time = now()
        // Refresh runs before sorting, so active outputs sort on the time just saved. A never-seen
        // key reads as 0 and is saved at once.
        outputs.filter(active).map(key).forEach { k ->
            if (time - (load(k) ?: 0L) >= every) save(k, time)
        }
        // Sort is stable, so ties keep input order.
        return outputs.sortedWith(compareByDescending<T> { active(it) }.thenByDescending { load(key(it)) ?: Long.MIN_VALUE })
    }
}
