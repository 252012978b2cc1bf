/*
 * Collects each peer list's fingerprints into a set in a single pass.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

class MacAppMap6Collector(private val collector: FlowCollector<Set<Fingerprint>>) : FlowCollector<List<LinkPeer>> {
    override suspend fun emit(value: List<LinkPeer>) {
        // No intermediate list is built, and every emission gets a fresh mutable set.
        collector.emit(value.mapTo(mutableSetOf()) { it.fingerprint })
    }
}
