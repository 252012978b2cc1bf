package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.connection.application.ConnectionService

class AnySessionExtendingCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val snapshot = value as ConnectionService.Snapshot
        // True when at least one session is extending; an empty session list emits false.
        downstream.emit(snapshot.sessions.any { it.extending })
    }
}
