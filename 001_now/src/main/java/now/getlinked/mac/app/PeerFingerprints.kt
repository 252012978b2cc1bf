/*
 * Derives a flow of fingerprint sets from a flow of peer lists; collecting it collects the source
 * through PeerFingerprintsCollector, one set per list.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/** The fingerprint of every peer in each emitted list. */
@Suppress("ImplicitBuiltinDeclaration")
class PeerFingerprints(private val source: Flow<List<LinkPeer>>) : Flow<Set<Fingerprint>> {
    override suspend fun collect(downstream: FlowCollector<Set<Fingerprint>>) {
        source.collect(PeerFingerprintsCollector(downstream))
    }
}
