package now.getlinked.link.application

import now.getlinked.link.ports.LinkCrypto

/**
 * Noise's SymmetricState: everything about a handshake that isn't a key share — the chaining
 * key `ck`, the running handshake hash `h`, and the in-progress CipherState — rolled into one value
 * that only ever moves forward. Hashing each message onto `h` is what binds the transcript.
 */
class NoiseSymmetric(private val crypto: LinkCrypto, protocolName: String) {

    private val cipher = NoiseCipher(crypto)

    /** The handshake hash so far. */
    var h: ByteArray = protocolName.encodeToByteArray().let { if (it.size <= 32) it.copyOf(32) else crypto.sha256(it) }
        private set

    /**
     * ck starts out equal to the initial h.
     */
    private var ck: ByteArray = h

    val hasKey get() = cipher.hasKey

    fun mixKey(ikm: ByteArray) {
        val (newCk, tempK) = hkdf(ck, ikm, 2)
        ck = newCk
        // Only the first 32 bytes of the second HKDF output become the cipher key.
        cipher.initializeKey(tempK.copyOf(32))
    }

    fun mixHash(data: ByteArray) {
        h = crypto.sha256(h + data)
    }

    /** Encrypt under h as associated data, then fold the ciphertext into h — the order both sides follow */
    fun encryptAndHash(plaintext: ByteArray) =
        cipher.encryptWithAd(h, plaintext).also { mixHash(it) }

    fun decryptAndHash(ciphertext: ByteArray): ByteArray {
        // The ciphertext is hashed only after it decrypts, so a failed decrypt that throws leaves
        // h as it was.
        val plaintext = cipher.decryptWithAd(h, ciphertext)
        mixHash(ciphertext)
        return plaintext
    }

    /** The transport ciphers: c1 (initiator→responder) and c2, from the same chaining key */
    fun split(): Pair<NoiseCipher, NoiseCipher> {
        // Split takes empty input key material.
        val (k1, k2) = hkdf(ck, byteArrayOf(), 2)
        return NoiseCipher(crypto, k1.copyOf(32)) to NoiseCipher(crypto, k2.copyOf(32))
    }

    /** Two keys out of the chaining key, with [label] as the input key material. */
    fun derive(label: ByteArray): Pair<ByteArray, ByteArray> {
        val (ck1, ck2) = hkdf(ck, label, 2)
        return ck1.copyOf(32) to ck2.copyOf(32)
    }

    /** Extract(ck, ikm), then expand outputs-many chained blocks */
    private fun hkdf(chainingKey: ByteArray, ikm: ByteArray, outputs: Int): List<ByteArray> {
        val temp = crypto.hmacSha256(chainingKey, ikm)
        val out = mutableListOf<ByteArray>()
        var previous = byteArrayOf()
        for (i in 1..outputs) {
            // The blocks chain as T(i) = HMAC(temp, T(i-1) || i), with T(0) empty and i one byte
            // long.
            previous = crypto.hmacSha256(temp, previous + byteArrayOf(i.toByte()))
            out.add(previous)
        }
        return out
    }

}
