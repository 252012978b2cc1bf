package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/** FlowCollector adapter. */
class HotspotAskCollector<T>(private val downstream: FlowCollector<Set<Fingerprint>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast checks only that the value is a List, not its element type, so the source must
        // emit List<LinkPeer>.
        val peers = value as List<LinkPeer>
        // Peers sharing a fingerprint collapse into one entry, and an empty list emits an empty
        // set.
        downstream.emit(peers.mapTo(mutableSetOf(), LinkPeer::fingerprint))
    }
}
