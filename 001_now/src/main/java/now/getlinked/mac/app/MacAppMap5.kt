/*
 * Turns each emitted peer list into the set of those peers' fingerprints.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

class MacAppMap5(private val upstream: Flow<List<LinkPeer>>) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) {
        // Each collector gets its own upstream collection, so nothing is shared between
        // collectors.
        upstream.collect(MacAppMap5Collector(collector))
    }
}
