package now.getlinked.link

import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.ChannelHandler
import now.getlinked.link.ports.ControlHandler
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener

/** Two in-memory link ends wired to each other: [mac] and [phone]; [open] opens the session on both. */
class LinkPair(
    val macPeer: LinkPeer = LinkPeer("m", "Mac", LinkPeer.KIND_MAC, emptyList(), Fingerprint("000000000000000a")),
    val phonePeer: LinkPeer = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, emptyList(), Fingerprint("000000000000000b")),
) {
    inner class End(val self: LinkPeer) : LinkChannel {
        lateinit var other: End
        val sent = mutableListOf<ControlMessage>()
        private val controls = mutableMapOf<String, MutableList<ControlHandler>>()
        private val channels = mutableMapOf<ChannelId, MutableList<ChannelHandler>>()
        private val sessions = mutableListOf<SessionListener>()
        override val connected = MutableStateFlow<List<LinkPeer>>(emptyList())
        override fun send(to: Fingerprint, message: ControlMessage): Boolean {
            if (connected.value.none { it.fingerprint == to }) return false
            sent += message
            val deliver = { other.controls[message.type].orEmpty().toList().forEach { it.received(self, message) } }
            if (queued) waiting += deliver else deliver()
            return true
        }
        override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray): Boolean {
            if (connected.value.none { it.fingerprint == to }) return false
            other.channels[channel].orEmpty().toList().forEach { it.received(self, body) }
            return true
        }
        override fun handle(type: String, handler: ControlHandler): LinkRegistration =
            controls.getOrPut(type) { mutableListOf() }.let { it += handler; LinkRegistration { it -= handler } }
        override fun handle(channel: ChannelId, handler: ChannelHandler): LinkRegistration =
            channels.getOrPut(channel) { mutableListOf() }.let { it += handler; LinkRegistration { it -= handler } }
        override fun observeSessions(listener: SessionListener): LinkRegistration {
            sessions += listener
            return LinkRegistration { sessions -= listener }
        }
        fun opened() = sessions.toList().forEach { it.opened(other.self) }
        fun closed() = sessions.toList().forEach { it.closed(other.self) }
    }

    /** While set, control messages wait in [waiting] until [flush], as on a real link. */
    var queued = false
    private val waiting = ArrayDeque<() -> Unit>()

    fun flush() { while (waiting.isNotEmpty()) waiting.removeFirst()() }

    val mac = End(macPeer)
    val phone = End(phonePeer)

    init { mac.other = phone; phone.other = mac }

    fun open() {
        mac.connected.value = listOf(phonePeer)
        phone.connected.value = listOf(macPeer)
        mac.opened()
        phone.opened()
    }

    fun close() {
        mac.connected.value = emptyList()
        phone.connected.value = emptyList()
        mac.closed()
        phone.closed()
    }
}
