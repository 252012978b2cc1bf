/*
 * Turns each optional peer it receives into a set holding that peer's fingerprint and passes the
 * set on to the wrapped collector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

class FingerprintSetCollector(private val downstream: FlowCollector<Set<Fingerprint>>) :
    FlowCollector<LinkPeer?> {
    override suspend fun emit(value: LinkPeer?) {
        // A null peer emits an empty set; otherwise the set has at most one element.
        downstream.emit(setOfNotNull(value?.fingerprint))
    }
}
