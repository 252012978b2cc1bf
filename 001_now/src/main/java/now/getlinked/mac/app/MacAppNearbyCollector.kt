package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

// Maps settings emissions to the Nearby enabled flag.
internal class MacAppNearbyCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<MacSettings> {
    override suspend fun emit(value: MacSettings) {
        // Repeats pass through; MacAppStartStatsNearbyWatcher filters them with
        // distinctUntilChanged.
        collector.emit(value.nearby)
    }
}
