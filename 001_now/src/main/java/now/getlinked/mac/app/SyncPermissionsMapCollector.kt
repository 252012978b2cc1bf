package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits, for each upstream list, whether it is non-empty.
 */
class SyncPermissionsMapCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<List<*>> {

    /**
     * Only emptiness matters, so the element type is never inspected.
     */
    override suspend fun emit(value: List<*>) {
        downstream.emit(value.isNotEmpty())
    }
}
