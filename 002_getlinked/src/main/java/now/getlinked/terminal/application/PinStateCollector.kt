/*
 * Reduces each RemotePins state to a pair of whether a pin is set and the keys of its remembered
 * map, then forwards that pair downstream.
 */
package now.getlinked.terminal.application

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.remote.application.RemotePins

internal class PinStateCollector(
    private val collector: FlowCollector<Pair<Boolean, Set<Fingerprint>>>
) : FlowCollector<RemotePins.State> {
    override suspend fun emit(value: RemotePins.State) {
        collector.emit(value.hasPin to value.remembered.keys)
    }
}
