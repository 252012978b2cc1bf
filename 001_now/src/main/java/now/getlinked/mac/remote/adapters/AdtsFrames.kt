/*
 * Splits a byte stream into whole ADTS frames. Each feed appends the new chunk to the bytes kept
 * from earlier calls and scans for a sync word. It reads the frame length from that frame's header
 * and returns every frame that has fully arrived. Whatever is left from the last scan position on
 * is kept for the next call.
 */
package now.getlinked.mac.remote.adapters

internal class AdtsFrames {

    private var buffer = ByteArray(0)

    fun feed(bytes: ByteArray): List<ByteArray> {
        if (bytes.isEmpty()) return emptyList()
        buffer += bytes
        val frames = mutableListOf<ByteArray>()
        var at = 0
        while (true) {
            val start = sync(at) ?: break
            at = start
            // A sync found near the end without a full seven-byte header waits for more bytes.
            if (buffer.size - at < HEADER) break
            val length = length(at)
            // A length shorter than the header cannot be a real frame, so the scan steps one byte
            // past this false sync.
            if (length < HEADER) {
                at++
                continue
            }
            if (buffer.size - at < length) break
            frames += buffer.copyOfRange(at, at + length)
            at += length
        }
        buffer = buffer.copyOfRange(at, buffer.size)
        return frames
    }

    // Finds the next 0xFFF sync word; a trailing 0xFF is kept as a possible partial sync.
    private fun sync(from: Int): Int? {
        var at = from
        while (at + 1 < buffer.size) {
            if (buffer[at] == SYNC && (buffer[at + 1].toInt() and 0xF0) == 0xF0) return at
            at++
        }
        return if (at < buffer.size && buffer[at] == SYNC) at else null
    }

    // 13-bit frame length spread over header bytes 3 to 5, header included.
    private fun length(at: Int): Int {
        val high = buffer[at + 3].toInt() and 0x03
        val middle = buffer[at + 4].toInt() and 0xFF
        val low = (buffer[at + 5].toInt() and 0xFF) shr 5
        return (high shl 11) or (middle shl 3) or low
    }

    private companion object {
        const val SYNC: Byte = 0xFF.toByte()
        const val HEADER = 7
    }
}
