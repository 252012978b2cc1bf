package now.getlinked.link.domain

/**
 * Length-prefixed framing over a byte stream.
 *
 * TCP will split or join our writes any way it likes, so the framing has to be
 * able to find the boundaries itself. Every frame is a four-byte big-endian
 * length of what follows, then that many bytes.
 */
internal object LinkFrame {
    /**
     * The largest frame length a decoder accepts.
     */
    const val MAX_PAYLOAD: Int = (1 shl 20) + 16

    /**
     * 1,048,575 bytes, one under 1 MiB; the decoder accepts up to 1,048,592.
     */
    const val MAX_BODY: Int = (1 shl 20) - 1

    /**
     * [payload] behind its length as four big-endian bytes.
     */
    fun encode(payload: ByteArray): ByteArray {
        // No size check here, so only the decoder enforces MAX_PAYLOAD.
        val length = payload.size
        // A 300-byte payload gets the header 00 00 01 2C.
        val header =
            byteArrayOf(
                (length ushr 24).toByte(),
                (length ushr 16).toByte(),
                (length ushr 8).toByte(),
                length.toByte(),
            )
        return header + payload
    }
}
