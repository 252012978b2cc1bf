package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.FlowCollector

// НАЗНАЧЕНИЕ: отображает каждое значение Boolean в null.
class PlayBooleanMapCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The Boolean itself is ignored; true and false both yield null.
        downstream.emit(null)
    }
}
