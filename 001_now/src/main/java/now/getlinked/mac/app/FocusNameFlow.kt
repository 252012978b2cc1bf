package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.connection.application.ConnectionService

/**
 * Emits focusName for every snapshot, one string per upstream item, unfiltered.
 */
class FocusNameFlow(
    private val upstream: Flow<ConnectionService.Snapshot>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(FocusNameCollector(collector))
    }
}
