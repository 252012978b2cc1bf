/*
 * Reduces each PIN state to whether a PIN is set and which fingerprints are remembered, emitting
 * that pair downstream in order.
 */
package now.getlinked.remote.application

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

internal class RememberedPinsCollector(
    private val downstream: FlowCollector<Pair<Boolean, Set<Fingerprint>>>,
) : FlowCollector<RemotePins.State> {

    override suspend fun emit(value: RemotePins.State) {
        downstream.emit(value.hasPin to value.remembered.keys)
    }
}
