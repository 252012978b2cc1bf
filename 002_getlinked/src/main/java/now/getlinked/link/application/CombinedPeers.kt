/*
 * Merges an account's peer store with a supplied list of shared contacts, routing writes and
 * signal counters by whether the account holds a fingerprint. The supplier is called afresh on
 * each lookup.
 */
package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.SignalCounters

// The account's own peers plus shared contacts not already among them. Shared
// contacts are never written to the account, and their signal counters are
// kept apart.
class CombinedPeers(
    private val account: PeerStore,
    private val shared: () -> List<LinkPeer>,
    private val sharedCounters: SignalCounters,
) : PeerStore {

    override val peers: List<LinkPeer>
        get() {
            val own = account.peers
            return own + sharedOnly(own)
        }

    override fun holds(fingerprint: Fingerprint): Boolean =
        account.holds(fingerprint) || sharedOnly(account.peers).any { it.fingerprint == fingerprint }

    // Shared contacts are never saved to the account.
    override fun save(peer: LinkPeer) =
        if (!peer.isShared && !isShared(peer.fingerprint)) account.save(peer) else Unit

    /**
     * Forgetting a fingerprint found only in the supplied list does nothing; the shared list
     * itself is never changed.
     */
    override fun forget(fingerprint: Fingerprint) =
        if (!isShared(fingerprint)) account.forget(fingerprint) else Unit

    override fun startAfresh() = account.startAfresh()

    /**
     * A fingerprint the account holds uses the account's counter even when a shared contact
     * carries it too.
     */
    override fun lastSignal(peer: Fingerprint): Long =
        if (isShared(peer)) sharedCounters.last(peer) else account.lastSignal(peer)

    override fun signalTaken(peer: Fingerprint, counter: Long) =
        if (isShared(peer)) sharedCounters.taken(peer, counter) else account.signalTaken(peer, counter)

    /**
     * Matches any supplied contact, flagged shared or not, once the account lacks the fingerprint.
     */
    private fun isShared(fingerprint: Fingerprint): Boolean =
        !account.holds(fingerprint) && shared().any { it.fingerprint == fingerprint }

    private fun sharedOnly(own: List<LinkPeer>): List<LinkPeer> {
        val prints = own.mapTo(LinkedHashSet()) { it.fingerprint }
        val keys = own.mapTo(LinkedHashSet()) { it.identity }
        // Drops a shared contact matching an own peer by fingerprint or identity; among repeated
        // fingerprints the first stays.
        return shared()
            .filter { it.isShared && it.fingerprint !in prints && it.identity !in keys }
            .distinctBy { it.fingerprint }
    }
}
