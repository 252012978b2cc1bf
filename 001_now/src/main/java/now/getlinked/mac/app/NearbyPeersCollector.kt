package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/**
 * Forwards the set of fingerprints of each peer list.
 */
internal class NearbyPeersCollector(private val out: FlowCollector<Set<Fingerprint>>) : FlowCollector<List<LinkPeer>> {
    /**
     * Peers sharing a fingerprint collapse to one entry, and an empty list emits an empty set.
     */
    override suspend fun emit(value: List<LinkPeer>) = out.emit(value.mapTo(mutableSetOf()) { it.fingerprint })
}
