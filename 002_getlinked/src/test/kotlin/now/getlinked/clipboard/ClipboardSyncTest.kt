package now.getlinked.clipboard

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.clipboard.application.ClipboardSync
import now.getlinked.clipboard.domain.Clip
import now.getlinked.clipboard.domain.ClipMessage
import now.getlinked.clipboard.domain.ClipMessages
import now.getlinked.clipboard.ports.ClipboardSettings
import now.getlinked.clipboard.ports.Pasteboard
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.ChannelHandler
import now.getlinked.link.ports.ControlHandler
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener

class ClipboardSyncTest {
    private class FakeLink(vararg peers: LinkPeer) : LinkChannel {
        val sent = mutableListOf<Pair<Fingerprint, ControlMessage>>()
        private val handlers = mutableMapOf<String, ControlHandler>()
        override val connected = MutableStateFlow(peers.toList())
        override fun send(to: Fingerprint, message: ControlMessage) = sent.add(to to message)
        override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray) = false
        override fun handle(type: String, handler: ControlHandler) = LinkRegistration { handlers.remove(type) }.also { handlers[type] = handler }
        override fun handle(channel: ChannelId, handler: ChannelHandler) = LinkRegistration {}
        override fun observeSessions(listener: SessionListener) = LinkRegistration {}
        fun deliver(from: LinkPeer, message: ControlMessage) = handlers.getValue(message.type).received(from, message)
    }

    private class Side(link: LinkChannel) : Pasteboard, ClipboardSettings {
        val written = mutableListOf<Clip>()
        override var syncClipboard = true
        override fun write(clip: Clip) { written += clip }
        val sync = ClipboardSync(link, this, this)
    }

    private val mac = LinkPeer("m", "Mac", "mac", emptyList(), Fingerprint("000000000000000a"))
    private val phone = LinkPeer("p", "Pixel", "phone", listOf(ClipMessages.FEATURE), Fingerprint("000000000000000b"))
    private val tv = LinkPeer("t", "TV", "device", listOf("tv"), Fingerprint("000000000000000c"))
    private val macLink = FakeLink(phone, tv)
    private val macSide = Side(macLink)

    @Test
    fun `PH-23 a clip from the phone lands on the pasteboard and isn't sent back, new clips go to peers that take clips, and nothing moves while sync is off`() {
        macLink.deliver(phone, ClipMessages.encode(ClipMessage.Whole.of(Clip.Text("from phone"))))
        assertEquals(listOf<Clip>(Clip.Text("from phone")), macSide.written)
        macSide.sync.copied(Clip.Text("from phone"))
        assertEquals(emptyList(), macLink.sent)
        macSide.sync.copied(Clip.Text("from mac"))
        assertEquals(listOf(phone.fingerprint to ClipMessages.encode(ClipMessage.Whole.of(Clip.Text("from mac")))), macLink.sent)
        macSide.syncClipboard = false
        macSide.sync.copied(Clip.Text("private"))
        macLink.deliver(phone, ClipMessages.encode(ClipMessage.Whole.of(Clip.Text("ignored"))))
        assertEquals(1, macLink.sent.size)
        assertEquals(1, macSide.written.size)
    }

    @Test
    fun `PH-23 a large clip travels in parts and reassembles whole, parts out of order drop it`() {
        val image = Clip.Png(ByteArray(1_200_000) { (it % 251).toByte() })
        macSide.sync.copied(image)
        val messages = macLink.sent.map { it.second }
        assertEquals(listOf(ClipMessages.BEGIN, ClipMessages.PART, ClipMessages.PART, ClipMessages.PART), messages.map { it.type })
        val phoneLink = FakeLink(mac)
        val receiver = Side(phoneLink)
        listOf(messages[0], messages[2], messages[1], messages[3]).forEach { phoneLink.deliver(mac, it) }
        assertTrue(receiver.written.isEmpty())
        messages.forEach { phoneLink.deliver(mac, it) }
        assertTrue(receiver.written.single() == image)
    }
}
