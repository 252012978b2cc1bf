/*
 * Converts each emitted peer list into its peers' fingerprint set for the wrapped collector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/** FlowCollector adapter. */
class HotspotAskCollector(private val downstream: FlowCollector<Set<Fingerprint>>) : FlowCollector<List<LinkPeer>> {
    override suspend fun emit(value: List<LinkPeer>) {
        // Peers sharing a fingerprint collapse into one entry.
        downstream.emit(value.mapTo(mutableSetOf(), LinkPeer::fingerprint))
    }
}
