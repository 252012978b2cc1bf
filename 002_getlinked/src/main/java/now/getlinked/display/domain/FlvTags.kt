package now.getlinked.display.domain

import now.getlinked.link.domain.VideoFrame

/**
 * Splits an FLV byte stream into whole frames: the file header (with its previous-size word) and each tag
 * (with its trailing previous-size word). Anything that does not look like FLV is passed through as raw bytes
 * until a new FLV signature starts a chunk.
 */
class FlvTags {
    private enum class Mode {
        Header,
        Tags,
        Raw,
    }

    /**
     * Starts out expecting a header, so the first chunk must begin with the signature or the whole
     * stream goes raw.
     */
    private var mode = Mode.Header
    private var buffer = ByteArray(0)

    fun feed(bytes: ByteArray): List<VideoFrame> {
        if (bytes.isEmpty()) return emptyList()
        if (mode == Mode.Raw) {
            // In raw mode only the start of a chunk is checked; a signature later in the chunk is
            // passed through with it.
            if (!startsWithSignature(bytes, bytes.size)) return listOf(VideoFrame.of(bytes, VideoFrame.Kind.Essential))
            mode = Mode.Header
        }
        buffer += bytes
        val frames = mutableListOf<VideoFrame>()
        var at = 0
        while (true) {
            val left = buffer.size - at
            when (mode) {
                Mode.Header -> {
                    // Only the bytes present are compared, so a chunk holding just "FL" waits
                    // instead of going raw.
                    if (!couldBeSignature(at, left)) {
                        raw(at, frames)
                        return frames
                    }
                    if (left < HEADER) break                                // wait for the whole header
                    // This is the big-endian word after the 3-byte signature, version and flags.
                    // Values below 9 or above 64 send the stream raw.
                    val offset = int32(at + 5)                              // the header's data offset
                    if (offset < HEADER || offset > MAX_HEADER) {
                        raw(at, frames)
                        return frames
                    }
                    // The frame includes the 4-byte previous-size word, so an offset of 9 gives a
                    // 13-byte frame.
                    if (left < offset + PREVIOUS_SIZE) break
                    frames.add(VideoFrame.of(buffer.copyOfRange(at, at + offset + PREVIOUS_SIZE), VideoFrame.Kind.Essential))
                    at += offset + PREVIOUS_SIZE
                    mode = Mode.Tags
                }
                Mode.Tags -> {
                    // A fresh signature restarts the stream.
                    if (left >= SIGNATURE.size && startsWithSignature(buffer, at, SIGNATURE.size)) {
                        mode = Mode.Header
                        continue
                    }
                    if (left < TAG_HEADER) break
                    // Only the low 5 bits are the tag type; the top bits are ignored.
                    val type = buffer[at].toInt() and 0x1f
                    val size = int24(at + 1)
                    // A 24-bit size can reach 16,777,215, but anything past 8,388,608 is treated
                    // as not FLV.
                    if (type !in TAG_TYPES || size > MAX_TAG) {
                        raw(at, frames)
                        return frames
                    }
                    // For example, a 100-byte body makes a frame of 11 + 100 + 4 = 115 bytes.
                    val whole = TAG_HEADER + size + PREVIOUS_SIZE
                    if (left < whole) break
                    val kind = if (type == TAG_VIDEO) kindOf(at + TAG_HEADER, size) else VideoFrame.Kind.Essential
                    frames.add(VideoFrame.of(buffer.copyOfRange(at, at + whole), kind))
                    at += whole
                }
                // raw() always ends the call, so the loop never sees this mode.
                Mode.Raw -> error("raw bytes never wait")
            }
        }
        // Keep the incomplete remainder for the next chunk.
        buffer = buffer.copyOfRange(at, buffer.size)
        return frames
    }

    /** Hands everything from [at] on through unparsed and stays raw until a new signature arrives. */
    private fun raw(at: Int, frames: MutableList<VideoFrame>) {
        if (at < buffer.size) frames.add(VideoFrame.of(buffer.copyOfRange(at, buffer.size), VideoFrame.Kind.Essential))
        buffer = ByteArray(0)
        mode = Mode.Raw
    }

    /** Whether the bytes seen so far at [at] still match the start of the signature. */
    private fun couldBeSignature(at: Int, left: Int): Boolean =
        startsWithSignature(buffer, at, minOf(left, SIGNATURE.size))

    private fun startsWithSignature(bytes: ByteArray, count: Int): Boolean =
        count >= SIGNATURE.size && startsWithSignature(bytes, 0, SIGNATURE.size)

    private fun startsWithSignature(bytes: ByteArray, at: Int, count: Int): Boolean =
        (0 until count).all { bytes[at + it] == SIGNATURE[it] }

    /** The kind of a video tag, read from its body at [body]. */
    private fun kindOf(body: Int, size: Int): VideoFrame.Kind {
        // An empty video body has no frame type to read.
        if (size == 0) return VideoFrame.Kind.Essential
        val first = buffer[body].toInt() and 0xff
        val frameType = (first ushr 4) and 7
        if (first and 0x80 != 0) {
            // Extended video header: the low nibble is the packet type.
            val packetType = first and 0xf
            if (packetType != EX_CODED_FRAMES && packetType != EX_CODED_FRAMES_X) return VideoFrame.Kind.Essential
        } else {
            // With a one-byte body, the packet type is assumed to be NALU, so the frame type alone
            // decides the kind.
            val packetType = if (size > 1) buffer[body + 1].toInt() else AVC_NALU
            if (packetType != AVC_NALU) return VideoFrame.Kind.Essential
        }
        // Sequence headers and other non-frame packets already returned Essential above.
        return if (frameType == KEY_FRAME) VideoFrame.Kind.Key else VideoFrame.Kind.Delta
    }

    private fun int24(at: Int): Int =
        ((buffer[at].toInt() and 0xff) shl 16) or ((buffer[at + 1].toInt() and 0xff) shl 8) or (buffer[at + 2].toInt() and 0xff)

    private fun int32(at: Int): Int =
        ((buffer[at].toInt() and 0xff) shl 24) or int24(at + 1)

    private companion object {
        /** "FLV" */
        val SIGNATURE = byteArrayOf(0x46, 0x4c, 0x56)
        const val HEADER = 9
        const val MAX_HEADER = 64
        const val PREVIOUS_SIZE = 4
        const val TAG_HEADER = 11
        const val TAG_VIDEO = 9

        /** Audio, video and script data. */
        val TAG_TYPES = setOf(8, 9, 18)
        const val MAX_TAG = 8_388_608
        const val KEY_FRAME = 1
        const val AVC_NALU = 1
        const val EX_CODED_FRAMES = 1
        const val EX_CODED_FRAMES_X = 3
    }
}
