package now.getlinked.account.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.PeerStore

/**
 * Limits which peers Link's transport reaches, without Link ever knowing.
 *
 * Unlimited, every stored peer is reached. With the account itself paused,
 * every peer is withheld. Otherwise a peer is withheld while its fingerprint
 * is in the paused set.
 *
 * Withholding a peer is not forgetting it: [holds] and the other calls still
 * go straight to the real store.
 */
class LimitedPeers(
    private val store: PeerStore,
    private val paused: () -> Set<String>,
    private val ownPaused: () -> Boolean,
    private val unlimited: () -> Boolean = { false },
) : PeerStore {
    // Unlimited is checked first, so it outweighs the account's own pause.
    override val peers: List<LinkPeer> get() = when {
        unlimited() -> store.peers
        ownPaused() -> emptyList()
        else -> {
            // Read once per call, so the whole list is filtered against one snapshot of the paused
            // set.
            val held = paused()
            store.peers.filter { it.fingerprint.value !in held }
        }
    }

    // Never filtered: a withheld peer is still held, and can still be saved or forgotten.
    override fun holds(fingerprint: Fingerprint) = store.holds(fingerprint)

    override fun save(peer: LinkPeer) = store.save(peer)

    override fun forget(fingerprint: Fingerprint) = store.forget(fingerprint)

    override fun startAfresh() = store.startAfresh()

    override fun lastSignal(peer: Fingerprint) = store.lastSignal(peer)

    override fun signalTaken(peer: Fingerprint, counter: Long) = store.signalTaken(peer, counter)
}
