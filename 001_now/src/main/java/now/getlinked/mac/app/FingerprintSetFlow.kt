/*
 * Presents a nullable link-peer flow as a fingerprint-set flow; each collect starts a new upstream
 * collection and hands every value to FingerprintSetCollector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

class FingerprintSetFlow(
    private val upstream: Flow<LinkPeer?>,
) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) {
        upstream.collect(FingerprintSetCollector(collector))
    }
}
