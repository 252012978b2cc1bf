package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

/**
 * Forwards the Nearby flag of each settings value.
 */
internal class NearbyFlagCollector<T>(private val out: FlowCollector<Boolean>) : FlowCollector<T> {
    /**
     * Every value must be MacSettings, otherwise the cast throws ClassCastException.
     */
    override suspend fun emit(value: T) = out.emit((value as MacSettings).nearby)
}
