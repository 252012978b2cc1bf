package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.connection.application.ConnectionService
import now.getlinked.mac.connection.presenters.focusName

class FocusNameCollector<T>(
    private val downstream: FlowCollector<String>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values that are not Snapshot throw ClassCastException; T itself is never checked.
        @Suppress("UNCHECKED_CAST")
        val it = value as ConnectionService.Snapshot
        downstream.emit(it.focusName)
    }
}
