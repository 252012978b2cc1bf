// Phone stand-in: a TCP bridge that start.sh runs outside the phone's network namespace, so the phone reaches the
// cloud stand-in (which listens on loopback only) at the veth address the script made: LISTEN_HOST:PORT -> 127.0.0.1:PORT.
package now.getlinked.stubs.phone

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

fun main(args: Array<String>) {
    val (host, port) = args[0] to args[1].toInt()
    val server = ServerSocket()
    server.bind(InetSocketAddress(InetAddress.getByName(host), port))
    println("bridge $host:$port -> 127.0.0.1:$port")
    while (true) {
        val inside = server.accept()
        val outside = runCatching { Socket(InetAddress.getLoopbackAddress(), port) }.getOrElse { inside.close(); continue }
        for ((from, to) in listOf(inside to outside, outside to inside)) thread(isDaemon = true) {
            runCatching { from.getInputStream().copyTo(to.getOutputStream(), 8192) }
            runCatching { to.shutdownOutput() }
            if (from.isInputShutdown || to.isOutputShutdown) runCatching { from.close(); to.close() }
        }
    }
}
