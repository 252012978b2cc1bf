package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold: every collect call collects upstream again through a fresh MacAppMap4Collector.
 */
class MacAppMap4(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(MacAppMap4Collector(collector))
    }
}
