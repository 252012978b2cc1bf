/*
 * Maps each set it receives to whether that set has any element, so an empty set emits false.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyCheckCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        downstream.emit(value.isNotEmpty())
    }
}
