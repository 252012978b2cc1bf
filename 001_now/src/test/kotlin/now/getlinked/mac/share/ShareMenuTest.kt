package now.getlinked.mac.share

import java.io.*
import java.net.*
import java.nio.ByteBuffer
import java.nio.channels.*
import java.nio.file.Files
import kotlin.concurrent.thread
import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.share.adapters.ShareBridgeServer
import now.getlinked.mac.share.ports.Sharing
import now.getlinked.share.application.ShareSender
import now.getlinked.share.domain.ShareTarget
import now.getlinked.share.ports.Outgoing

class ShareMenuTest {
    @Test
    fun `MD-4 the Share menu lists devices, sends a text and a file's bytes, and refuses an asleep one`() {
        val phone = ShareTarget(Fingerprint("000000000000000b"), "Pixel", "phone", ShareTarget.Availability.Connected)
        val tablet = ShareTarget(Fingerprint("000000000000000c"), "Tab", "tablet", ShareTarget.Availability.Unavailable(ShareTarget.Reason.Asleep))
        val got = java.util.Collections.synchronizedList(mutableListOf<String>())
        val sharing = object : Sharing {
            override fun targets() = listOf(phone, tablet)
            override fun send(to: Fingerprint, items: List<Outgoing>): Pair<Int, StateFlow<ShareSender.Progress>> {
                val progress = MutableStateFlow<ShareSender.Progress>(ShareSender.Progress.Offering)
                thread {
                    progress.value = ShareSender.Progress.Sending(0, 5)
                    items.forEach { item ->
                        got += when (item) {
                            is Outgoing.Text -> "${to.value} text ${item.text}"
                            is Outgoing.File -> ByteArrayOutputStream().also { out ->
                                while (true) { val bytes = item.read(4096); if (bytes.isEmpty()) break; out.write(bytes) }
                            }.let { "${to.value} ${item.name} ${item.mime} ${it.toString(Charsets.UTF_8)}" }
                            else -> "other"
                        }
                    }
                    progress.value = ShareSender.Progress.Done
                }
                return 1 to progress
            }
            override fun cancel(id: Int) { got += "cancelled" }
        }
        val socket = File(Files.createTempDirectory("share").toFile(), "share.sock")
        val scope = CoroutineScope(Dispatchers.IO)
        val bridge = ShareBridgeServer(sharing, socket, {}, scope)
        bridge.start()
        fun ask(request: String, bytes: String = ""): String = SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
            channel.connect(UnixDomainSocketAddress.of(socket.toPath()))
            channel.write(ByteBuffer.wrap((request + "\n" + bytes).toByteArray()))
            Channels.newInputStream(channel).bufferedReader().readLine()
        }
        val listed = ask("""{"op":"targets"}""")
        assertEquals(true, listed.contains(""""id":"000000000000000b","name":"Pixel","kind":"phone","available":true"""), listed)
        assertEquals(true, listed.contains(""""available":false,"reason":"asleep""""), listed)
        val items = """[{"kind":"text","text":"hi"},{"kind":"file","name":"a.txt","size":5,"mime":"text/plain"}]"""
        assertEquals("""{"ok":true}""", ask("""{"op":"send","to":"000000000000000b","items":$items}""", "hello"))
        // The answer comes once the file's bytes are read: the sender notes them just after.
        repeat(500) { if (got.size < 2) Thread.sleep(10) }
        assertEquals(listOf("000000000000000b text hi", "000000000000000b a.txt text/plain hello"), got.toList())
        assertEquals("""{"ok":false,"reason":"offline"}""", ask("""{"op":"send","to":"000000000000000c","items":$items}""", "hello"))
        bridge.stop()
        scope.cancel()
    }
}
