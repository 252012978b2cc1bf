/*
 * Maps each connection snapshot to whether any of its sessions is extending, forwarding one
 * Boolean per snapshot.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.connection.application.ConnectionService

class AnySessionExtendingCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<ConnectionService.Snapshot> {

    override suspend fun emit(value: ConnectionService.Snapshot) {
        // A snapshot with no sessions yields false.
        downstream.emit(value.sessions.any { it.extending })
    }
}
