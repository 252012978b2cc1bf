// Stand-in for the Mac's USB cables off macOS (CableStreams, chosen by MacApp): a cable is a TCP connection taken on
// the local address of setting link.cloud.cable, each one handed on as a ByteStream. The phone stand-in (which
// compiles this file too) plugs in by opening a SocketStream to that address.
package now.getlinked.mac.stubs

import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import now.getlinked.link.ports.ByteStream
import now.getlinked.link.ports.CableStreams

class SocketCables(private val at: InetSocketAddress, private val log: (String) -> Unit = {}) : CableStreams {
    override suspend fun open(each: (ByteStream) -> Unit) {
        ServerSocketChannel.open().use { server ->
            server.bind(at)
            log("Link: cables are taken on $at")
            while (true) each(SocketStream(runInterruptible(Dispatchers.IO) { server.accept() }))
        }
    }
}

/** One cable: the two directions of a connected socket. */
class SocketStream(private val channel: SocketChannel) : ByteStream {
    override val name: String = "cable ${channel.remoteAddress}"

    override suspend fun read(into: ByteArray): Int = runInterruptible(Dispatchers.IO) { channel.read(ByteBuffer.wrap(into)) }

    override suspend fun write(bytes: ByteArray) = runInterruptible(Dispatchers.IO) {
        val buffer = ByteBuffer.wrap(bytes)
        while (buffer.hasRemaining()) channel.write(buffer)
    }

    override fun close() = channel.close()
}
