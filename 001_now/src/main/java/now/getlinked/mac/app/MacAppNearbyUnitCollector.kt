package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

// Maps each Nearby flag emission to Unit.
internal class MacAppNearbyUnitCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The flag value is discarded; only the fact of an emission matters.
        collector.emit(Unit)
    }
}
