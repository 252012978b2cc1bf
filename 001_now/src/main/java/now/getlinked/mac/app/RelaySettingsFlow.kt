package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

// Maps each settings value to its relay flag.
internal class RelaySettingsFlow(
    private val source: Flow<MacSettings>,
) : Flow<Boolean> {
    /**
     * Each collect re-collects source; equal consecutive flags are still emitted, not
     * deduplicated.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { collector.emit(it.useRelay) }
    }
}
