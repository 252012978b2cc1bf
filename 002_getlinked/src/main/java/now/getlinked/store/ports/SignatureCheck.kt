package now.getlinked.store.ports

/**
 * Raw signature verification over plain bytes.
 */
interface SignatureCheck {
    /** True when [signature] is a valid signature over [message] by [publicKey]. */
    fun verify(publicKey: ByteArray, message: ByteArray, signature: ByteArray): Boolean
}
