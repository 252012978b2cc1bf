package now.getlinked.link.ports

/** Hashing and the crypto primitives the link needs. */
interface LinkCrypto {

    /**
     * Returns the 32-byte SHA-256 digest of data.
     */
    fun sha256(data: ByteArray): ByteArray


    /**
     * HMAC-SHA256 of data under key; the result is 32 bytes whatever the key length.
     */
    fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray

    /** The X25519 public key for [privateKey]. */
    fun x25519PublicKey(privateKey: ByteArray): ByteArray

    /** The X25519 shared secret of [privateKey] and the peer's [publicKey]. */
    fun x25519(privateKey: ByteArray, publicKey: ByteArray): ByteArray

    /** Encrypt [plaintext] with [key] and [nonce], authenticating [ad] as well. */
    fun seal(key: ByteArray, nonce: ByteArray, plaintext: ByteArray, ad: ByteArray = ByteArray(0)): ByteArray

    /** The inverse of [seal]. */
    fun open(key: ByteArray, nonce: ByteArray, sealed: ByteArray, ad: ByteArray = ByteArray(0)): ByteArray

    /** [count] random bytes. */
    fun randomBytes(count: Int): ByteArray
}
