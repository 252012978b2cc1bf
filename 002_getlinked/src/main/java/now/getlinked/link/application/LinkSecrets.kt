package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkCrypto

/**
 * A fingerprint depends only on the key's digest, so equal keys match.
 */
class LinkSecrets(private val crypto: LinkCrypto) {

    /** Fingerprint of a peer's public key, built from its SHA-256 digest. */
    fun fingerprint(publicKey: ByteArray): Fingerprint = Fingerprint.fromDigest(crypto.sha256(publicKey))
}
