package now.getlinked.link.ports

/** One byte stream the link can open. */
interface ByteStream {
    /** Read into [into], suspending until bytes arrive. */
    suspend fun read(into: ByteArray): Int

    /** Write [bytes] in full. */
    suspend fun write(bytes: ByteArray)

    fun close()
    /**
     * A label for this stream; the interface sets no format or uniqueness for it.
     */
    val name: String
}
