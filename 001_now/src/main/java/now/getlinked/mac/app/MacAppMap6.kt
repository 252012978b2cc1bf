/*
 * Turns each emitted peer list into a fingerprint set with the same contents MacAppMap5 gives.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

class MacAppMap6(private val upstream: Flow<List<LinkPeer>>) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) {
        // Each collector gets its own upstream collection, with one adapter per collector.
        upstream.collect(MacAppMap6Collector(collector))
    }
}
