package now.getlinked.nearby.domain

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkCrypto

/**
 * Encrypts one nearby message for a peer, keyed by fingerprint.
 *
 * The AEAD key is derived from the X25519 shared secret of the own private key and the peer's
 * key. The sealed bytes are:
 * ```
 * [sender fingerprint: 8B][nonce 12B][ciphertext + tag]
 * ```
 * The sender fingerprint can be read before decryption; sender and recipient fingerprints are
 * the AEAD associated data.
 *
 * A sealed message carries its send time inside, and the receiver drops anything outside
 * [FRESH_MS] or with a nonce it has already opened.
 */
class NearbySeal(
    private val crypto: LinkCrypto,
    private val ownPrivateKey: () -> ByteArray,
    private val ownOf: () -> Fingerprint,
) {
    /** With a fixed own fingerprint. */
    constructor(crypto: LinkCrypto, ownPrivateKey: () -> ByteArray, own: Fingerprint) :
        this(crypto, ownPrivateKey, { own })

    /** Nonces of recently opened messages, at most [SEEN_KEPT]. */
    private val seen = ArrayDeque<String>()

    /**
     * This is read on every call, so a changed fingerprint applies to the next seal or open.
     */
    private val own: Fingerprint get() = ownOf()

    fun seal(to: Fingerprint, peerKey: ByteArray, message: NearbyMessage, nowMs: Long): ByteArray {
        // The key stays fixed for a peer pair, so each message gets a fresh random nonce.
        val nonce = crypto.randomBytes(NONCE)
        val plain = nowMs.toBytes() + NearbyMessage.encode(message)
        // Associated data is sender then recipient. open() builds it as from then own, so the two
        // orders match.
        return own.value.hex() + nonce + crypto.seal(key(peerKey), nonce, plain, own.value.hex() + to.value.hex())
    }

    /** The sender of a sealed message, read without decrypting. */
    fun senderOf(sealed: ByteArray): Fingerprint? =
        // Header plus tag plus the 8-byte send time.
        if (sealed.size <= FINGERPRINT + NONCE + TAG + 8) null
        else Fingerprint(sealed.copyOf(FINGERPRINT).joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') })

    fun open(from: Fingerprint, peerKey: ByteArray, sealed: ByteArray, nowMs: Long): NearbyMessage? {
        // Only messages whose header names the expected sender.
        if (senderOf(sealed) != from) return null
        // The nonce sits right after the 8-byte sender header.
        val nonce = sealed.copyOfRange(FINGERPRINT, FINGERPRINT + NONCE)
        val plain = runCatching {
            crypto.open(key(peerKey), nonce, sealed.copyOfRange(FINGERPRINT + NONCE, sealed.size), from.value.hex() + own.value.hex())
        }.getOrNull() ?: return null
        // Big-endian send time, the same order toBytes() writes. senderOf's length check leaves at
        // least 9 plaintext bytes.
        val at = plain.copyOf(8).fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
        // The window is symmetric for clock skew. For example, at nowMs = 1,000,000 it accepts
        // 880,000..1,120,000.
        if (at !in (nowMs - FRESH_MS)..(nowMs + FRESH_MS)) return null

        // Reject a nonce that was already opened.
        val id = nonce.joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
        // A nonce is recorded only after decryption and the time check pass. Bytes that fail to
        // open never enter the list or evict entries.
        if (id in seen) return null
        seen.addLast(id)
        // The oldest nonces drop first once more than 256 are held.
        while (seen.size > SEEN_KEPT) seen.removeFirst()

        return NearbyMessage.decode(plain.copyOfRange(8, plain.size))
    }

    /**
     * X25519 gives both sides the same shared secret, so sender and receiver derive one key per
     * peer pair. The label binds that key to this use.
     */
    private fun key(peerKey: ByteArray): ByteArray =
        crypto.hmacSha256(crypto.x25519(ownPrivateKey(), peerKey), LABEL)

    private fun Long.toBytes(): ByteArray = ByteArray(8) { i -> (this ushr (56 - 8 * i)).toByte() }

    private fun String.hex(): ByteArray =
        ByteArray(length / 2) { i -> substring(2 * i, 2 * i + 2).toInt(16).toByte() }

    companion object {
        /** AEAD tag length. */
        const val TAG = 16

        const val FINGERPRINT = 8

        const val NONCE = 12

        /** Allowed distance between send time and now. */
        const val FRESH_MS = 2 * 60_000L

        private const val SEEN_KEPT = 256

        private val LABEL = "link nearby seal v1".encodeToByteArray()
    }
}
