package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyCheckCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An empty set emits false, and every upstream value yields one emission, even repeats.
        downstream.emit((value as Set<*>).isNotEmpty())
    }
}
