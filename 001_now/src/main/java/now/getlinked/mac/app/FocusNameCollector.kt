/*
 * Forwards each connection snapshot's focusName downstream, one string per snapshot, unfiltered.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.connection.application.ConnectionService
import now.getlinked.mac.connection.presenters.focusName

class FocusNameCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<ConnectionService.Snapshot> {

    override suspend fun emit(value: ConnectionService.Snapshot) {
        // focusName is an imported extension property, derived outside Snapshot.
        downstream.emit(value.focusName)
    }
}
