/*
 * Wraps a RemotePins state flow so that each collector receives, per state, the hasPin flag paired
 * with the remembered fingerprints; every collect call collects the upstream flow again.
 */
package now.getlinked.terminal.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.remote.application.RemotePins

internal class PinStateFlow(
    private val flow: Flow<RemotePins.State>
) : Flow<Pair<Boolean, Set<Fingerprint>>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<Boolean, Set<Fingerprint>>>
    ) {
        flow.collect(PinStateCollector(collector))
    }
}
