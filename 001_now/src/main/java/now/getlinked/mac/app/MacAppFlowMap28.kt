/*
 * Turns a settings flow into a browseFiles Boolean flow; each collect call collects upstream again
 * through MacAppFlowMap28Collector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

class MacAppFlowMap28(
    private val upstream: Flow<MacSettings>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(MacAppFlowMap28Collector(collector))
    }
}
