package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/** FlowCollector adapter. */
class HotspotNegotiatorCollector<T>(private val downstream: FlowCollector<Set<Fingerprint>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the List type is checked at runtime, so the source must emit List<LinkPeer>.
        val peers = value as List<LinkPeer>
        // A set drops repeated fingerprints, so two peers with one fingerprint count once.
        downstream.emit(peers.mapTo(mutableSetOf(), LinkPeer::fingerprint))
    }
}
