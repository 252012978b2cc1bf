/*
 * Forwards bytes from a local client to the video callback, with one loopback server per peer.
 * open binds a free port and registers it in relays. It then starts a daemon thread running serve,
 * calls start and returns the port. close removes the port's entry, closes its socket and calls
 * stop. Closing the socket makes accept throw, which ends that peer's thread.
 */
package now.getlinked.mac.display.adapters

import now.getlinked.mac.display.ports.DisplayRelay
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketException
import kotlin.concurrent.thread
import kotlin.io.use

/**
 * Carries a helper's stream through a loopback socket.
 */
class LoopbackDisplayRelay(
    private val start: (peer: String, width: Int, height: Int, port: Int) -> Unit,
    private val video: (peer: String, frames: ByteArray) -> Unit,
    private val stop: (peer: String) -> Unit,
) : DisplayRelay {

    private val relays = LinkedHashMap<Int, Relay>()

    @Synchronized
    override fun open(peer: String, width: Int, height: Int, touchPort: Int): Int {
        // One relay per peer: an older one for the same peer is closed first.
        relays.values.filter { it.peer == peer }.forEach {
            relays.remove(it.server.localPort)
            it.server.close()
        }
        // Port 0 lets the system choose a free port.
        val server = ServerSocket(0, BACKLOG, InetAddress.getLoopbackAddress())
        relays[server.localPort] = Relay(peer, server)
        thread(name = "Link display relay", isDaemon = true) { serve(peer, server) }
        start(peer, width, height, touchPort)
        return server.localPort
    }

    @Synchronized
    override fun close(port: Int) {
        val relay = relays.remove(port) ?: return
        relay.server.close()
        stop(relay.peer)
    }

    private fun serve(peer: String, server: ServerSocket) {
        val buffer = ByteArray(BUFFER_BYTES)
        while (!server.isClosed) {
            val client = try {
                server.accept()
            } catch (_: SocketException) {
                return
            }
            client.use {
                val input = it.getInputStream()
                // Checked between reads so a closed relay stops forwarding once the current read
                // returns.
                while (!server.isClosed) {
                    val read = try {
                        input.read(buffer)
                    } catch (_: IOException) {
                        -1
                    }
                    // A failed read counts as end of stream, so the client is closed and the next
                    // connection is accepted.
                    if (read <= 0) break
                    // buffer is reused by the next read, so only the bytes read are copied; a
                    // 1,000-byte read yields a 1,000-byte array.
                    video(peer, buffer.copyOf(read))
                }
            }
        }
    }

    private class Relay(val peer: String, val server: ServerSocket)

    private companion object {
        const val BACKLOG = 4

        const val BUFFER_BYTES = 262_144
    }
}
