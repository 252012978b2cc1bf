package now.getlinked.history.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet

import now.getlinked.history.domain.SharedItem
import now.getlinked.history.ports.SharedHistoryStore
import now.getlinked.retention.domain.LocalRetention

/**
 * The kept record of shared items, newest first, bounded to [LIMIT] and
 * time-retained by [LocalRetention]. [record] keeps each item; [sweep] trims
 * anything past its retention window, guarded so calling it often is cheap.
 * The store is the only place persistence shows.
 */
class SharedHistory(
    private val store: SharedHistoryStore,
    private val now: () -> Long,
) {
    /**
     * Stored items pass through retention and LIMIT at construction, so stale entries never reach
     * items.
     */
    private val _items = MutableStateFlow(kept(store.load(), now()))

    /** Newest-first. */
    val items: StateFlow<List<SharedItem>> = _items.asStateFlow()

    /**
     * Construction already applied retention, so the first sweep waits until one is due from now.
     */
    private var sweptAt: Long? = now()

    /** Keep [item], re-sorted newest first and retention-clamped to LIMIT. */
    fun record(item: SharedItem) = change { (listOf(item) + it).sortedByDescending { it.atMs } }

    /** Age out anything past the retention window, when a sweep is due. */
    fun sweep() {
        val at = now()
        if (!LocalRetention.due(sweptAt, at)) return
        sweptAt = at
        // The identity edit still re-runs retention and saves the trimmed list.
        change { it }
    }

    /** Wipe the whole history. */
    fun clear() = change { emptyList() }

    /** Applies [edit], re-applies retention, and saves the resulting snapshot. */
    private fun change(edit: (List<SharedItem>) -> List<SharedItem>) {
        // One timestamp serves the whole edit, so every item is judged against the same instant.
        val at = now()
        // Saving the value updateAndGet returns persists exactly the published snapshot, even if
        // the edit is retried.
        store.save(_items.updateAndGet { kept(edit(it), at) })
    }

    /** The kept set -- inside the window, clamped to [LIMIT]. */
    private fun kept(items: List<SharedItem>, at: Long) =
        items.filter { LocalRetention.kept(it.atMs, at) }.take(LIMIT)

    companion object {
        /** Most items kept; the rest are dropped instead of growing without bound. */
        const val LIMIT = 50
    }
}
