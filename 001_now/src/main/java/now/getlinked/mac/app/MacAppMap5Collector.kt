/*
 * Maps each peer list to its distinct fingerprints.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

class MacAppMap5Collector(private val collector: FlowCollector<Set<Fingerprint>>) : FlowCollector<List<LinkPeer>> {
    override suspend fun emit(value: List<LinkPeer>) {
        // The set keeps first-appearance order, and an empty list emits an empty set.
        collector.emit(value.map { it.fingerprint }.toSet())
    }
}
