package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkedPeer

/** Reduces the link's peer list to the set of connected peers' fingerprints. */
internal class SharedDevicesMapFlow(
    private val upstream: Flow<List<LinkedPeer>>,
) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) {
        // Each collect starts a fresh upstream collection. The mapping collector keeps no state
        // between emissions.
        upstream.collect(SharedDevicesMapCollector(collector))
    }
}
