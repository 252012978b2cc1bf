/*
 * Converts each peer list into the set of its fingerprints before passing it downstream.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

@Suppress("ImplicitBuiltinDeclaration")
class PeerFingerprintsCollector(
    private val downstream: FlowCollector<Set<Fingerprint>>,
) : FlowCollector<List<LinkPeer>> {
    override suspend fun emit(value: List<LinkPeer>) {
        // Duplicate fingerprints collapse into one set entry; an empty list emits an empty set.
        downstream.emit(value.mapTo(mutableSetOf()) { it.fingerprint })
    }
}
