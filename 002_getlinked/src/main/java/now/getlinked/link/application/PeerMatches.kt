package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/**
 * Whether any of the peers has the awaited fingerprint.
 */
internal class PeerMatches(private val mac: Fingerprint) {
    /**
     * An empty list never matches. One peer with the fingerprint is enough.
     */
    fun matches(peers: List<LinkPeer>): Boolean = peers.any { it.fingerprint == mac }
}
