package now.getlinked.nearby.domain

import kotlin.time.Duration.Companion.minutes

import now.getlinked.link.ports.LinkCrypto

/**
 * Computes the nearby token: an HMAC over a [WINDOW_MS] time slot, keyed by a secret derived
 * from the identity private key, truncated to [SIZE] bytes.
 */
object NearbyToken {
    /** Token length in bytes. */
    const val SIZE = 8

    /** Slot width: 15 minutes. */
    val WINDOW_MS: Long = 15.minutes.inWholeMilliseconds

    private val LABEL = "link nearby token v1".encodeToByteArray()

    /** The token secret, derived from the identity private key. */
    fun secretOf(crypto: LinkCrypto, identityPrivateKey: ByteArray): ByteArray =
        crypto.hmacSha256(identityPrivateKey, SECRET_LABEL)

    /**
     * This label differs from the token label, so the secret and the tokens come from separate
     * HMAC inputs.
     */
    private val SECRET_LABEL = "link nearby secret v1".encodeToByteArray()

    /**
     * This is the HMAC-SHA256 output length that secretOf returns.
     */
    const val SECRET_SIZE = 32

    /** Slot index for [nowMs]. */
    fun window(nowMs: Long): Long = Math.floorDiv(nowMs, WINDOW_MS)

    /** The token: `HMAC(secret, label ∥ window)`, truncated to [SIZE]. */
    fun of(crypto: LinkCrypto, secret: ByteArray, window: Long): ByteArray {
        // The window index is written as 8 big-endian bytes. For example, nowMs 1,800,000 gives
        // window 2, since 15 minutes is 900,000 ms.
        val w = ByteArray(8) { i -> (window ushr (56 - 8 * i)).toByte() }
        // Keeps the first 8 of the 32 HMAC bytes.
        return crypto.hmacSha256(secret, LABEL + w).copyOf(SIZE)
    }
}
