/*
 * Forwards each upstream peer list to the wrapped collector as one fingerprint set.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/** FlowCollector adapter. */
class HotspotNegotiatorCollector(private val downstream: FlowCollector<Set<Fingerprint>>) : FlowCollector<List<LinkPeer>> {
    override suspend fun emit(value: List<LinkPeer>) {
        // An empty list emits an empty set; duplicate fingerprints merge.
        downstream.emit(value.mapTo(mutableSetOf(), LinkPeer::fingerprint))
    }
}
