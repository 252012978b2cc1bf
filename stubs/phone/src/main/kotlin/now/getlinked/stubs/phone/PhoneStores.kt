// Phone stand-in: what the phone keeps on its own storage — its X25519 identity (a file, so its fingerprint stays
// across runs), the linked peers with their signal watermarks, the signed-in account, the camera watch settings and
// history and the watch PIN (in memory).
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
import now.getlinked.remote.ports.RemotePinStore
import now.getlinked.remote.ports.SavedPin
import now.getlinked.remotecamera.domain.WatchRecord
import now.getlinked.remotecamera.domain.WatchSettings
import now.getlinked.remotecamera.ports.WatchStore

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

class MemoryWatchStore : WatchStore {
    @Volatile private var settings = WatchSettings()
    @Volatile private var history = listOf<WatchRecord>()
    override fun settings() = settings
    override fun save(settings: WatchSettings) { this.settings = settings }
    override fun history() = history
    override fun save(history: List<WatchRecord>) { this.history = history }
}

class MemoryPinStore : RemotePinStore {
    @Volatile private var saved: SavedPin? = null
    override fun load() = saved
    override fun save(saved: SavedPin?) { this.saved = saved }
}
