/*
 * Exposes a peer-list flow as a flow of fingerprint sets.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/** Reduces the peer list to its [Fingerprint] set. */
class HotspotNegotiatorFlow(private val source: Flow<List<LinkPeer>>) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) {
        // Each collect re-collects the source, routing every list through
        // HotspotNegotiatorCollector into the caller's collector.
        source.collect(HotspotNegotiatorCollector(collector))
    }
}
