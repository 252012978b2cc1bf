package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.FlowCollector

// НАЗНАЧЕНИЕ: переходник «эмитит только НЕ-null».
// КЛЮЧЕВОЕ: ноль вызовов при null.
class PlayStringFilterCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A smart cast narrows value to String, so downstream only ever receives non-null.
        if (value != null) downstream.emit(value)
    }
}
