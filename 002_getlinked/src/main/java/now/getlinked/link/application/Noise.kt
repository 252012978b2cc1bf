package now.getlinked.link.application

import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.ports.LinkCrypto

/**
 * Noise_XX_25519_AESGCM_SHA256 handshake constants and key helpers. In XX both sides learn
 * the other's static public key.
 *
 * Message patterns:
 *
 *     -> e
 *     <- e, ee, s, es
 *     -> s, se
 */
object Noise {

    const val PROTOCOL_NAME = "Noise_XX_25519_AESGCM_SHA256"
    const val DH_LEN = 32
    const val HASH_LEN = 32
    const val KEY_LEN = 32
    const val TAG_LEN = 16

    // Maximum message length.
    const val MAX_MESSAGE = 65535

    enum class Token { E, S, EE, ES, SE }

    /**
     * One entry per handshake message, initiator first, in the order of the patterns above.
     */
    internal val XX = listOf(
        listOf(Token.E),
        listOf(Token.E, Token.EE, Token.S, Token.ES),
        listOf(Token.S, Token.SE),
    )

    /** Build a key pair from x25519 private key value. */
    fun keyPair(crypto: LinkCrypto, privateKey: ByteArray) = LinkKeyPair(privateKey, crypto.x25519PublicKey(privateKey))

    /**
     * The private key is DH_LEN random bytes, and the public key is derived from it.
     */
    fun generateKeyPair(crypto: LinkCrypto) = keyPair(crypto, crypto.randomBytes(DH_LEN))
}
