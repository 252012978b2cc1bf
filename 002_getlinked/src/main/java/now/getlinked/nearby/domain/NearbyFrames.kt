package now.getlinked.nearby.domain

/**
 * Splits a nearby message into frames of at most [frameSize] bytes and puts it
 * back together. Each frame carries a version, the message id, its index and
 * the frame count; frames may come in any order, and a message that doesn't
 * arrive whole within [WAIT_MS] is dropped.
 */
class NearbyFrames(private val frameSize: Int) {
    private class Partial(val count: Int, val parts: Array<ByteArray?>, val startedAt: Long)

    private val partials = mutableMapOf<String, Partial>()

    /** The frames a message becomes. */
    fun split(message: ByteArray, id: Int): List<ByteArray> {
        /**
         * Needs 1 to MAX_FRAMES frames, so an empty message fails too; with frameSize 20, room is
         * 13 and 30 bytes take 3 frames.
         */
        require(1 <= (message.size + frameSize - HEADER - 1) / (frameSize - HEADER) &&
            (message.size + frameSize - HEADER - 1) / (frameSize - HEADER) <= MAX_FRAMES) {
            "A nearby message holds ${MAX_FRAMES * (frameSize - HEADER)} bytes at most"
        }
        val room = frameSize - HEADER
        val count = (message.size + room - 1) / room
        return (0 until count).map { index ->
            val part = message.copyOfRange(index * room, minOf(message.size, (index + 1) * room))
            // Header: version, id big-endian in four bytes, then index and count, each one byte.
            byteArrayOf(VERSION) +
                byteArrayOf((id ushr 24).toByte(), (id ushr 16).toByte(), (id ushr 8).toByte(), id.toByte()) +
                byteArrayOf(index.toByte(), count.toByte()) +
                part
        }
    }

    /** One frame in; the whole message out once its last is here, else null. */
    fun take(source: String, frame: ByteArray, nowMs: Long): ByteArray? {
        // Stale partials are dropped only when some frame arrives.
        partials.entries.removeAll { nowMs - it.value.startedAt > WAIT_MS }
        if (frame.size < HEADER || frame[0] != VERSION) return null
        val id = frame.copyOfRange(1, 5).fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xFF) }
        val index = frame[5].toInt() and 0xFF
        val count = frame[6].toInt() and 0xFF
        if (count !in 1..MAX_FRAMES || index >= count) return null

        // Keyed by source and id, so different senders may reuse an id.
        val partial = partials.getOrPut("$source/$id") {
            Partial(count, arrayOfNulls(count), nowMs)
        }
        if (partial.count != count) return null // the same id, a different message
        // A repeated index overwrites the earlier part.
        partial.parts[index] = frame.copyOfRange(HEADER, frame.size)
        if (partial.parts.any { it == null }) return null
        partials.remove("$source/$id")
        return partial.parts.fold(ByteArray(0)) { acc, part -> acc + part!! }
    }

    companion object {
        /**
         * 1 version byte, 4 id bytes, 1 index byte and 1 count byte.
         */
        const val HEADER = 7
        const val MAX_FRAMES = 64
        private const val VERSION: Byte = 1
        const val WAIT_MS = 20_000L
    }
}
