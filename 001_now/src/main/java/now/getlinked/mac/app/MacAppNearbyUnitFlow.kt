package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the Nearby flag flow to Unit emissions.
internal class MacAppNearbyUnitFlow(
    private val flow: Flow<Boolean>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Unit emissions let flag changes merge with app.nearbyAgain as plain triggers.
        flow.collect(MacAppNearbyUnitCollector(collector))
    }
}
