package now.getlinked.terminal.domain

/**
 * A terminal-data frame's body: the 4-byte big-endian id of the terminal the bytes belong to, then
 * that terminal's bytes. Both ends encode and parse the same way.
 */
object TerminalData {
    private const val ID_BYTES = 4

    /** The id plus [bytes]`[offset..offset+length)` - the body of one outgoing terminal-data frame. */
    fun frame(id: Int, bytes: ByteArray, offset: Int = 0, length: Int = bytes.size - offset): ByteArray {
        val body = ByteArray(ID_BYTES + length)
        // Most significant byte first: id 0x01020304 is written as 01 02 03 04.
        repeat(ID_BYTES) { body[it] = (id ushr (8 * (ID_BYTES - 1 - it))).toByte() }
        bytes.copyInto(body, ID_BYTES, offset, offset + length)
        return body
    }

    /** The id and its bytes, or null when the frame is too short to carry one. */
    fun parse(body: ByteArray): Pair<Int, ByteArray>? {
        // A body of exactly four bytes parses to an empty payload.
        if (body.size < ID_BYTES) return null
        // Masking with 0xFF stops sign extension; negative ids round-trip unchanged.
        val id = (0 until ID_BYTES).fold(0) { acc, i -> (acc shl 8) or (body[i].toInt() and 0xFF) }
        return id to body.copyOfRange(ID_BYTES, body.size)
    }
}
