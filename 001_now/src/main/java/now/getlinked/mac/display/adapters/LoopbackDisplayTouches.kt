package now.getlinked.mac.display.adapters

import java.io.IOException
import java.net.InetAddress
import java.net.Socket

/**
 * Hands one device's touches to the helper drawing its display, over the helper's loopback input
 * port. The connection opens on the first touch and starts with the port's token.
 */
class LoopbackDisplayTouches(private var port: Int) : AutoCloseable {

    private var socket: Socket? = null

    @Synchronized
    fun touched(lines: ByteArray) {
        val open = socket ?: connect() ?: return
        try {
            open.getOutputStream().apply { write(lines); flush() }
        } catch (_: IOException) {
            // The helper went away: the next touch connects again.
            reset()
        }
    }

    /** Points at the helper now listening on [port] for [peer]. */
    @Synchronized
    fun reset(peer: String, port: Int) {
        reset()
        this.port = port
    }

    /** Drops the connection; the next touch opens a new one. */
    @Synchronized
    fun reset() {
        runCatching { socket?.close() }
        socket = null
    }

    override fun close() = reset()

    private fun connect(): Socket? = runCatching {
        Socket(InetAddress.getLoopbackAddress(), port).also { open ->
            DisplayInputTokens.forPort(port)?.let { open.getOutputStream().write("$it\n".encodeToByteArray()) }
            socket = open
        }
    }.getOrNull()
}
