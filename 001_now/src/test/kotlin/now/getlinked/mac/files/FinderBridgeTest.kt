package now.getlinked.mac.files

import java.io.*
import java.net.*
import java.nio.ByteBuffer
import java.nio.channels.*
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.files.application.*
import now.getlinked.files.domain.*
import now.getlinked.files.ports.SharedStorage
import now.getlinked.link.domain.*
import now.getlinked.link.ports.*
import now.getlinked.mac.LinkEnds
import now.getlinked.mac.files.adapters.FinderBridgeServer
import now.getlinked.mac.files.presenters.FinderChanges

class FinderBridgeTest {
    @Test
    fun `MD-3 Finder lists the phone's folder and reads a file through the bridge, and a phone off the link reads as offline`() {
        val macPeer = LinkPeer("m", "Mac", LinkPeer.KIND_MAC, emptyList(), Fingerprint("000000000000000a"))
        val phonePeer = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, listOf(FileMessages.FEATURE), Fingerprint("000000000000000b"))
        val (mac, phone) = LinkEnds(macPeer, phonePeer).let { it.mac to it.device }
        val body = "photo bytes".toByteArray()
        FileServer(phone, object : SharedStorage {
            override var hasAccess = true
            override fun askForAccess() = Unit
            override fun list(folder: String) = listOfNotNull(stat("/sdcard/Download/a.jpg").takeIf { folder == "/sdcard/Download" })
            override fun stat(path: String) = if (path == "/sdcard/Download/a.jpg") DeviceFile("a.jpg", path, DeviceFile.Kind.FILE, body.size.toLong(), 1) else null
            override fun read(path: String, offset: Long, length: Int) = body.copyOfRange(minOf(offset.toInt(), body.size), minOf(offset.toInt() + length, body.size))
            override fun write(path: String, offset: Long, bytes: ByteArray) = false
            override fun makeFolder(path: String) = false
            override fun move(from: String, to: String) = false
            override fun delete(path: String) = false
        }, CoroutineScope(Dispatchers.IO), Dispatchers.IO)
        val scope = CoroutineScope(Dispatchers.IO)
        val socket = File(Files.createTempDirectory("finder").toFile(), "finder.sock")
        val bridge = FinderBridgeServer(LinkFileClient(mac, Dispatchers.IO), FinderChanges(), socket, {}, scope)
        bridge.start()
        fun ask(request: String): DataInputStream {
            val channel = SocketChannel.open(StandardProtocolFamily.UNIX)
            channel.connect(UnixDomainSocketAddress.of(socket.toPath()))
            channel.write(ByteBuffer.wrap((request + "\n").toByteArray()))
            return DataInputStream(Channels.newInputStream(channel))
        }
        fun DataInputStream.line() = generateSequence { read().takeIf { it >= 0 && it != '\n'.code } }.map { it.toChar() }.joinToString("")

        val listed = ask("""{"op":"list","device":"000000000000000b","path":"/sdcard/Download"}""").use { it.line() }
        assertTrue(listed.startsWith("""{"ok":true,"entries":[{"name":"a.jpg","""), listed)
        ask("""{"op":"read","device":"000000000000000b","path":"/sdcard/Download/a.jpg"}""").use { input ->
            assertEquals("""{"ok":true,"size":${body.size}}""", input.line())
            val bytes = generateSequence { input.readInt().takeIf { it > 0 }?.let { n -> ByteArray(n).also(input::readFully) } }.reduce(ByteArray::plus)
            assertEquals("photo bytes", bytes.decodeToString())
        }
        mac.connected.value = emptyList()
        assertEquals("""{"ok":false,"error":"offline"}""", ask("""{"op":"list","device":"000000000000000b","path":"/sdcard/Download"}""").use { it.line() })
        bridge.stop()
        scope.cancel()
    }
}
