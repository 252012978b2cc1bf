package now.getlinked.link

import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import now.getlinked.link.application.*
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.*

class UsbCableTest {
    private class Cable(val incoming: Channel<ByteArray>, val outgoing: Channel<ByteArray>) : ByteStream {
        override val name = "cable"
        private var left = ByteArray(0)
        override suspend fun read(into: ByteArray): Int {
            if (left.isEmpty()) left = incoming.receiveCatching().getOrNull() ?: return -1
            val n = minOf(into.size, left.size)
            left.copyInto(into, 0, 0, n)
            left = left.copyOfRange(n, left.size)
            return n
        }
        override suspend fun write(bytes: ByteArray) = outgoing.send(bytes.copyOf())
        override fun close() { outgoing.close(); incoming.cancel() }
    }

    @Test
    fun `LK-12 a phone on the cable dials the Mac, which takes it, and bytes cross both ways on the wired link`() = runBlocking {
        val scope = CoroutineScope(Dispatchers.Default)
        val toMac = Channel<ByteArray>(Channel.UNLIMITED)
        val toPhone = Channel<ByteArray>(Channel.UNLIMITED)
        val macFp = Fingerprint("000000000000000a")
        val phoneFp = Fingerprint("000000000000000b")
        val taken = CompletableDeferred<LinkConnection>()
        val calls = mutableListOf<Pair<Fingerprint, Boolean>>()
        val mac = UsbPipe(Cable(toMac, toPhone), UsbPeer(macFp, "mac"), scope, takes = { fp, byUser -> calls += fp to byUser; true }, accept = { taken.complete(it) })
        val phone = UsbPipe(Cable(toPhone, toMac), UsbPeer(phoneFp, "phone"), scope)
        mac.start()
        phone.start()
        withTimeout(10_000) { while (phone.peer.value == null || mac.peer.value == null) kotlinx.coroutines.delay(10) }
        assertEquals(UsbPeer(macFp, "mac") to UsbPeer(phoneFp, "phone"), phone.peer.value to mac.peer.value)

        val dialled = assertIs<Dialled.Up>(phone.connect(byUser = true)).connection
        val answered = withTimeout(10_000) { taken.await() }
        assertEquals(listOf(phoneFp to true), calls)
        dialled.send("hello mac".toByteArray())
        assertEquals("hello mac", withTimeout(10_000) { answered.receive() }?.decodeToString())
        answered.send("hello phone".toByteArray())
        assertEquals("hello phone", withTimeout(10_000) { dialled.receive() }?.decodeToString())
        phone.close()
        mac.close()
        scope.cancel()
    }
}
