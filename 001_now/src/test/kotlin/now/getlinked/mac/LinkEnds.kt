package now.getlinked.mac

import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.link.domain.*
import now.getlinked.link.ports.*

class LinkEnds(val macPeer: LinkPeer, val devicePeer: LinkPeer) {
    inner class End(val self: LinkPeer, peer: LinkPeer) : LinkChannel {
        val controls = mutableMapOf<String, ControlHandler>()
        val channels = mutableMapOf<ChannelId, ChannelHandler>()
        val other get() = if (this === mac) device else mac
        override val connected = MutableStateFlow(listOf(peer))
        override fun send(to: Fingerprint, message: ControlMessage) = true.also { other.controls[message.type]?.received(self, message) }
        override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray) = true.also { other.channels[channel]?.received(self, body) }
        override fun handle(type: String, handler: ControlHandler) = LinkRegistration { controls.remove(type) }.also { controls[type] = handler }
        override fun handle(channel: ChannelId, handler: ChannelHandler) = LinkRegistration { channels.remove(channel) }.also { channels[channel] = handler }
        override fun observeSessions(listener: SessionListener) = LinkRegistration {}
    }
    val mac = End(macPeer, devicePeer)
    val device = End(devicePeer, macPeer)
}
