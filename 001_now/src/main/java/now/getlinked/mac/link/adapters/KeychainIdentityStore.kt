package now.getlinked.mac.link.adapters

import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.link.application.Noise
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.ports.IdentityStore
import now.getlinked.mac.link.ports.SecureStore

/**
 * The Mac's long-term LINK identity, sealed in the device
 * [SecureStore][now.getlinked.mac.link.ports.SecureStore] under its own
 * `identity.x25519` account. Generated once when no valid key is stored,
 * then cached.
 */
class KeychainIdentityStore(
    private val store: SecureStore,
    private val crypto: JcaLinkCrypto,
) : IdentityStore {
    private var cached: LinkKeyPair? = null

    /**
     * The lock covers both load and create, so concurrent first calls store only one key.
     */
    override fun identityKey(): LinkKeyPair = synchronized(this) { cached ?: (load() ?: create()).also { cached = it } }

    private fun load(): LinkKeyPair? {
        // A stored value that is not exactly 32 bytes is treated as absent, so a new key is
        // generated and overwrites it.
        val seed = store.read(ACCOUNT)?.takeIf { it.size == 32 } ?: return null
        return Noise.keyPair(crypto, seed)
    }

    /**
     * Only the private key is stored; load derives the pair again from that seed.
     */
    private fun create(): LinkKeyPair = Noise.generateKeyPair(crypto).also { store.write(ACCOUNT, it.privateKey) }

    companion object {
        const val ACCOUNT = "identity.x25519"
    }
}
