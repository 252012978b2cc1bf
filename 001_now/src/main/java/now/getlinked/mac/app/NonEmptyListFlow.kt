/*
 * Turns each list the upstream flow emits into true when it has elements, or false when it is
 * empty.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits whether a list flow is non-empty. */
internal class NonEmptyListFlow<T>(private val upstream: Flow<List<T>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(object : FlowCollector<List<T>> {
            // Consecutive equal results are each emitted, since nothing here removes repeats.
            override suspend fun emit(value: List<T>) { collector.emit(value.isNotEmpty()) }
        })
    }
}
