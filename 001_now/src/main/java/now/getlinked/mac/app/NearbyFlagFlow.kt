package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

/**
 * Maps the settings flow to the Nearby switch.
 */
internal class NearbyFlagFlow(private val upstream: Flow<MacSettings>) : Flow<Boolean> {
    /**
     * Each collect subscribes upstream anew, and repeated equal flags are still emitted.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(NearbyFlagCollector(collector))
}
