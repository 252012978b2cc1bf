package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.FlowCollector

// НАЗНАЧЕНИЕ: «эмитит только true».
// КЛЮЧЕВОЕ: ноль вызовов при false.
class SendBooleanFilterCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The forwarded value is always true here, the same as PlayBooleanFilterCollector.
        if (value) downstream.emit(value)
    }
}
