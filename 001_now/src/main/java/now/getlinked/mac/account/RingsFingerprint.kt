package now.getlinked.mac.account

import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.IdentityStore
import now.getlinked.link.ports.LinkCrypto

/**
 * The Mac's own fingerprint, derived from its Link identity public key.
 * Null if it can't be derived.
 */
class RingsFingerprint(
    private val cloud: MacCloud,
    private val crypto: LinkCrypto,
    private val identity: IdentityStore,
) : () -> Fingerprint? {

    /**
     * Any failure in reading the identity key or deriving the fingerprint becomes null instead of
     * propagating.
     */
    override fun invoke(): Fingerprint? = runCatching {
        LinkSecrets(crypto).fingerprint(identity.identityKey().publicKey)
    }.getOrNull()
}
