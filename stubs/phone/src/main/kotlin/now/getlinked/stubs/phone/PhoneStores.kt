// Phone stand-in: what the phone keeps on its own storage — its X25519 identity (a file, so its fingerprint stays
// across runs), the linked peers with their signal watermarks, and the signed-in account (both in memory).
package now.getlinked.stubs.phone

import java.io.File
import java.util.Base64
import now.getlinked.account.domain.SavedAccount
import now.getlinked.account.ports.AccountStore
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.PeerStore

/** The identity seed in [file], made on first use. */
fun identity(file: File, crypto: LinkCrypto): LinkKeyPair {
    val seed = if (file.exists()) Base64.getDecoder().decode(file.readText().trim())
    else crypto.randomBytes(32).also { file.parentFile?.mkdirs(); file.writeText(Base64.getEncoder().encodeToString(it)) }
    return LinkKeyPair(seed, crypto.x25519PublicKey(seed))
}

class MemoryPeerStore : PeerStore {
    private val rows = linkedMapOf<Fingerprint, LinkPeer>()
    private val signals = mutableMapOf<Fingerprint, Long>()

    override val peers: List<LinkPeer> @Synchronized get() = rows.values.toList()

    @Synchronized override fun save(peer: LinkPeer) { rows[peer.fingerprint] = peer }

    @Synchronized override fun forget(fingerprint: Fingerprint) { rows.remove(fingerprint); signals.remove(fingerprint) }

    @Synchronized override fun startAfresh() { rows.clear(); signals.clear() }

    @Synchronized override fun lastSignal(peer: Fingerprint): Long = signals[peer] ?: -1L

    @Synchronized override fun signalTaken(peer: Fingerprint, counter: Long) { signals[peer] = maxOf(signals[peer] ?: -1L, counter) }
}

class MemoryAccountStore : AccountStore {
    @Volatile private var saved: SavedAccount? = null
    override fun load(): SavedAccount? = saved
    override fun save(account: SavedAccount) { saved = account }
    override fun clear() { saved = null }
}
