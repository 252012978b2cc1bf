package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

// Maps the settings flow to the Nearby enabled flag.
internal class MacAppNearbySettingsFlow(
    private val flow: Flow<MacSettings>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Cold wrapper: each collect call collects the settings flow again through a fresh
        // collector.
        flow.collect(MacAppNearbyCollector(collector))
    }
}
