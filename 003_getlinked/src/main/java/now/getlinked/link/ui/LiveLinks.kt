package now.getlinked.link.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import now.getlinked.link.domain.LiveLink

/**
 * The live link figures ([LiveLink]) by id, collected from [figures] into Compose state.
 *
 * Each new map is applied inside [Snapshot.withMutableSnapshot], so readers see it change as a whole.
 */
class LiveLinks(scope: CoroutineScope, figures: Flow<Map<String, LiveLink>>) {
    /**
     * Declared before job, since initializers run in order and the collector may start at once on
     * another thread and write here.
     */
    internal val state = mutableStateOf<Map<String, LiveLink>>(emptyMap())

    /** A reader of the figure of [id]; the same reader is handed out for the same id. */
    fun of(id: String): () -> LiveLink? = synchronized(readers) { readers.getOrPut(id) { { state.value[id] } } }

    /** The current figure of [id], if there is one. */
    fun now(id: String): LiveLink? = state.value[id]

    /**
     * Caches one reader per id, so repeated calls for an id return an equal lambda.
     */
    private val readers = mutableMapOf<String, () -> LiveLink?>()
    val job: Job = scope.launch(Dispatchers.Default) {
        // Equal consecutive maps are dropped, so they cause no snapshot write.
        figures.distinctUntilChanged().flowOn(Dispatchers.Default).collect { figures ->
            Snapshot.withMutableSnapshot { state.value = figures }
        }
    }
}
