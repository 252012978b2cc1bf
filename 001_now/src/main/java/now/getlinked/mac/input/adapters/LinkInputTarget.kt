package now.getlinked.mac.input.adapters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputLines
import now.getlinked.input.domain.InputMessage
import now.getlinked.input.domain.InputMessages
import now.getlinked.input.ports.InputTarget
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * The [InputTarget] over the link: events go out as chunked bodies on the input
 * channel, the other verbs as [InputMessages]. The last status of each device is
 * remembered until its session closes.
 */
class LinkInputTarget(private val link: LinkChannel) : InputTarget {

    override var listener: InputTarget.Listener? = null

    private val mutableStatuses = MutableStateFlow<Map<String, InputMessage.Status>>(emptyMap())
    val statuses: StateFlow<Map<String, InputMessage.Status>> = mutableStatuses.asStateFlow()

    private val registrations = listOf(
        link.handle(InputMessages) { peer, message ->
            when (message) {
                is InputMessage.Status -> {
                    // Each status replaces the one kept for this device, so only the latest is
                    // remembered.
                    mutableStatuses.value += peer.fingerprint.value to message
                    // A status without a pointer makes ready() false for this device, so the
                    // listener hears it is lost straight away.
                    if (!message.pointer) listener?.lost(peer.fingerprint.value)
                }

                is InputMessage.Leave -> listener?.left(peer.fingerprint.value, message.crossing)
                is InputMessage.Enter -> Unit
                InputMessage.Release -> Unit
            }
        },
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                // Dropping the status keeps ready() false until the peer sends a new one.
                mutableStatuses.value -= peer.fingerprint.value
                listener?.lost(peer.fingerprint.value)
            }
        }),
    )

    /**
     * Ready only when the peer is connected, offers "input" and its last status has a pointer;
     * with no status yet it is false.
     */
    override fun ready(device: String): Boolean {
        val peer = peer(device) ?: return false
        if (!peer.offers("input")) return false
        return statuses.value[device]?.pointer == true
    }

    override fun enter(device: String, crossing: InputMessages.Crossing): Boolean =
        ready(device) && link.send(Fingerprint(device), InputMessages, InputMessage.Enter(crossing))

    override fun send(device: String, events: List<InputEvent>): Boolean {
        val to = Fingerprint(device)
        // Example: 600 events go out as bodies of 256, 256 and 88. all() stops at the first failed
        // body, so later chunks are not sent. An empty list sends nothing and returns true.
        return events.chunked(EVENTS_PER_BODY).all { chunk ->
            val body = InputLines.encode(chunk)
            // A body over the size limit is not sent and fails the whole call.
            body.size <= 1048575 && link.send(to, ChannelId.input, body)
        }
    }

    override fun release(device: String) {
        link.send(Fingerprint(device), InputMessages, InputMessage.Release)
    }

    fun close() {
        // Stops both the message handler and the session observer; the listener is left in place.
        registrations.forEach { it.cancel() }
    }

    private fun peer(device: String): LinkPeer? =
        link.connected.value.firstOrNull { it.fingerprint.value == device }

    private companion object {
        /** The most events sent in one body; a longer list goes out in several. */
        const val EVENTS_PER_BODY = 256
    }
}
