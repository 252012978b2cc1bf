package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold: every collect call collects upstream again through a fresh MacAppFlowMap4Collector.
 */
class MacAppMap4(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(MacAppFlowMap4Collector(collector))
    }
}
