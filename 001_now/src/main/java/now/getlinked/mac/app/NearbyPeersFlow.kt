package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/**
 * Maps the peer list flow to the set of the peers' fingerprints.
 */
internal class NearbyPeersFlow(private val upstream: Flow<List<LinkPeer>>) : Flow<Set<Fingerprint>> {
    /**
     * Each collect starts a new upstream collection, and identical consecutive sets are still
     * emitted.
     */
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) =
        upstream.collect(NearbyPeersCollector(collector))
}
