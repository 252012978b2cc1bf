package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.connection.application.ConnectionService

/**
 * Cold: every collect call collects upstream again through a fresh AnySessionExtendingCollector.
 */
class AnySessionExtendingFlow(private val upstream: Flow<ConnectionService.Snapshot>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AnySessionExtendingCollector(collector))
    }
}
