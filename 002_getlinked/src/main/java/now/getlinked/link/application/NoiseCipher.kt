package now.getlinked.link.application

import now.getlinked.link.ports.LinkCrypto

/**
 * Noise cipher state over a [LinkCrypto]: an optional key and a message counter that is used
 * as the nonce.
 */
class NoiseCipher(private val crypto: LinkCrypto, private var key: ByteArray? = null) {

    private var nonceCounter = 0L

    val hasKey get() = key != null

    /** Replace key and nonce counter, which resets on each key. */
    fun initializeKey(key: ByteArray?) {
        this.key = key
        // Nonces restart at zero, so setting the same key again would reuse nonces.
        nonceCounter = 0L
    }

    /** Pass through while no key is set. */
    fun encryptWithAd(ad: ByteArray, plaintext: ByteArray): ByteArray {
        val key = this.key ?: return plaintext

        return crypto.seal(key, nonce(), plaintext, ad).also { nonceCounter++ }
    }

    /** Reverse of [encryptWithAd]; passes through while no key is set. */
    fun decryptWithAd(ad: ByteArray, ciphertext: ByteArray): ByteArray {
        val key = this.key ?: return ciphertext

        // The counter advances only after open returns, so a message that fails to open does not
        // consume a nonce.
        return crypto.open(key, nonce(), ciphertext, ad).also { nonceCounter++ }
    }

    // AESGCM nonce: four zero bytes then the counter, big-endian.
    private fun nonce(): ByteArray {
        // As unsigned, -1 is the largest counter; it is never used as a nonce.
        check(nonceCounter != -1L) { "nonce exhausted" }

        // Example: counter 1 gives eleven zero bytes, then 0x01.
        return ByteArray(12).also { nonce ->
            for (i in 0 until 8) nonce[4 + i] = (nonceCounter ushr (8 * (7 - i))).toByte()
        }
    }
}
