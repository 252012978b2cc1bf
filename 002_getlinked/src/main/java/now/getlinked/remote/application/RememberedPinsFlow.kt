/*
 * Cold flow mapping PIN states to (hasPin, remembered fingerprints) pairs; each collect starts a
 * fresh upstream collection wrapped in a RememberedPinsCollector.
 */
package now.getlinked.remote.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

internal class RememberedPinsFlow(
    private val upstream: Flow<RemotePins.State>,
) : Flow<Pair<Boolean, Set<Fingerprint>>> {

    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Set<Fingerprint>>>) {
        upstream.collect(RememberedPinsCollector(collector))
    }
}
