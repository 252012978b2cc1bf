package now.getlinked.link.ports

import now.getlinked.link.domain.PathStats

/** One live connection to a peer: bytes in, bytes out. */
interface LinkConnection {

    /** The peer at the other end. */
    val remote: String

    /** Receive the next frame; null once the connection has closed. */
    suspend fun receive(): ByteArray?

    /** Write one frame. */
    fun send(payload: ByteArray)

    /** Bytes waiting to be sent; `0` by default. */
    val backlog: Long get() = 0L

    /** Run [action] if the backlog is below [bytes]. */
    fun whenBacklogBelow(bytes: Long, action: () -> Unit) {
        // The check is a strict less-than, so with a backlog of 0 and bytes of 0 the action
        // doesn't run. The default checks once and never waits for the backlog to drain.
        if (backlog < bytes) action()
    }

    /** The datagram side of this connection, or null when it has none. */
    val datagrams: LinkDatagrams? get() = null

    /** Whether this connection is wired; `false` by default. */
    val wired: Boolean get() = false

    /** The path statistics of this connection; `null` by default. */
    suspend fun pathStats(): PathStats? = null

    /** Close the connection. */
    fun close()
}
