/*
 * Holds watch settings and a pruned watch history in observable state flows, filling both once
 * from the store on the given scope at construction and writing every change back in a launched
 * save. change and record update the flow at once, but before the initial load completes they join
 * the load job and retry, so loaded values cannot overwrite them. kept filters history to records
 * started within HISTORY_MS of the clock and caps it at HISTORY_LIMIT entries. wipe resets both
 * flows to defaults and saves them.
 */
package now.getlinked.remotecamera.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import now.getlinked.remotecamera.domain.WatchRecord
import now.getlinked.remotecamera.domain.WatchSettings
import now.getlinked.remotecamera.ports.WatchStore

class WatchPreferences(
    private val store: WatchStore,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
) {
    /**
     * Holds defaults until the load in init replaces them with stored values.
     */
    private val mutableSettings = MutableStateFlow(WatchSettings())
    private val mutableHistory = MutableStateFlow<List<WatchRecord>>(emptyList())
    private val mutableLoaded = MutableStateFlow(false)

    val settings: StateFlow<WatchSettings> = mutableSettings.asStateFlow()
    val history: StateFlow<List<WatchRecord>> = mutableHistory.asStateFlow()
    val loaded: StateFlow<Boolean> = mutableLoaded.asStateFlow()
    private val loading: Job

    init {
        loading = scope.launch {
            mutableSettings.value = store.settings()
            mutableHistory.value = kept(store.history())
            mutableLoaded.value = true
        }
    }

    fun change(update: (WatchSettings) -> WatchSettings) {
        // Until the initial load has set the stored values, the change waits for it on scope.
        if (!mutableLoaded.value && !loading.isCompleted) {
            scope.launch { loading.join(); change(update) }
            return
        }
        val changed = update(mutableSettings.value)
        mutableSettings.value = changed
        scope.launch { store.save(changed) }
    }

    fun record(record: WatchRecord) {
        // Until the initial load has set the stored values, the record waits for it on scope.
        if (!mutableLoaded.value && !loading.isCompleted) {
            scope.launch { loading.join(); record(record) }
            return
        }
        // Prepending means take(HISTORY_LIMIT) in kept drops entries from the end: with 50 kept
        // records, adding one removes the last.
        val history = kept(listOf(record) + mutableHistory.value)
        mutableHistory.value = history
        scope.launch { store.save(history) }
    }

    fun wipe() {
        mutableSettings.value = WatchSettings()
        mutableHistory.value = emptyList()
        scope.launch {
            store.save(WatchSettings())
            store.save(emptyList())
        }
    }

    private fun kept(history: List<WatchRecord>): List<WatchRecord> {
        // Records whose startedAt equals the cutoff are kept, because the test is >=.
        val oldest = clock() - HISTORY_MS
        return history.filter { it.startedAt >= oldest }.take(HISTORY_LIMIT)
    }

    companion object {
        /**
         * 90 days in milliseconds: 90 × 86,400,000 = 7,776,000,000.
         */
        const val HISTORY_MS = 90L * 24 * 60 * 60 * 1000
        const val HISTORY_LIMIT = 50
    }
}
