package now.getlinked.link.ports

/**
 * Connectionless packets to one address, without ordering, retries, or
 * flow control. Delivery can fail and is something callers treat as
 * lost.
 */
interface LinkDatagrams {
    /** the biggest packet this address carries, in bytes */
    val maxSize: Int

    /**
     * Hands a packet to whatever carries them.
     *
     * @return true when it went out, false when it didn't.
     */
    fun send(datagram: ByteArray): Boolean

    /** how many packet bytes are queued for this address */
    val backlog: Long

    /** calls [action] once [backlog] has drained below [bytes] */
    fun whenBacklogBelow(bytes: Long, action: () -> Unit)

    /**
     * Completes with the next packet received on this address, or null once it is closed.
     */
    suspend fun receive(): ByteArray?

}
