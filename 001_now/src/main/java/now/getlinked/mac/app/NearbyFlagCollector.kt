package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

/**
 * Forwards the Nearby flag of each settings value.
 */
internal class NearbyFlagCollector(private val out: FlowCollector<Boolean>) : FlowCollector<MacSettings> {
    override suspend fun emit(value: MacSettings) = out.emit(value.nearby)
}
