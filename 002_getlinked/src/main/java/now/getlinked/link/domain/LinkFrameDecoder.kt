package now.getlinked.link.domain

/**
 * Pulls whole frames out of bytes that arrive however they want to, including
 * several frames in the same read or one frame over several.
 */
internal class LinkFrameDecoder {
    /**
     * State carries across calls, so each decoder must serve one stream, fed in order.
     */
    private val header = ByteArray(HEADER)
    private var headerFilled = 0
    private var payload: ByteArray? = null
    private var payloadFilled = 0

    /**
     * Every frame that is complete now, in the order they arrived.
     */
    fun append(bytes: ByteArray): List<ByteArray> = append(bytes, 0, bytes.size)

    /**
     * [count] bytes of [bytes] from [offset].
     *
     * A frame longer than [LinkFrame.MAX_PAYLOAD] throws [LinkException.FrameTooLarge].
     */
    fun append(
        bytes: ByteArray,
        offset: Int,
        count: Int,
    ): List<ByteArray> {
        // Created only when a frame completes, so reads with no whole frame return emptyList.
        var completed: MutableList<ByteArray>? = null
        var at = offset
        val end = offset + count
        while (at < end) {
            val body = payload
            if (body != null) {
                // Take no more than this frame still needs; any rest begins the next header.
                val take = minOf(body.size - payloadFilled, end - at)
                bytes.copyInto(body, payloadFilled, at, at + take)
                payloadFilled += take
                at += take
                if (payloadFilled == body.size) {
                    (completed ?: mutableListOf<ByteArray>().also { completed = it }).add(body)
                    payload = null
                }
                continue
            }
            val take = minOf(HEADER - headerFilled, end - at)
            bytes.copyInto(header, headerFilled, at, at + take)
            headerFilled += take
            at += take
            // A partial header stays in header until the next call supplies the rest.
            if (headerFilled < HEADER) break
            headerFilled = 0
            // The four header bytes as an unsigned big-endian length.
            val declared = header.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
            // Checked before allocating, so a declared length over the limit never allocates; 00
            // 00 00 05 reads as 5.
            if (declared > LinkFrame.MAX_PAYLOAD) throw LinkException.FrameTooLarge(declared)
            if (declared == 0L) {
                // A frame with no body is complete as soon as its header is.
                (completed ?: mutableListOf<ByteArray>().also { completed = it }).add(ByteArray(0))
                continue
            }
            // declared is at most MAX_PAYLOAD here, so toInt cannot overflow.
            payload = ByteArray(declared.toInt())
            payloadFilled = 0
        }
        return completed ?: emptyList()
    }

    private companion object {
        const val HEADER = 4
    }
}
