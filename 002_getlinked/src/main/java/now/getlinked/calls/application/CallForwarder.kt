package now.getlinked.calls.application

import now.getlinked.calls.domain.CallMessage
import now.getlinked.calls.domain.CallMessages
import now.getlinked.calls.domain.PhoneCall
import now.getlinked.calls.ports.CallControls
import now.getlinked.calls.ports.CallSettings
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * Forwards the phone's calls to connected devices and carries out the call commands they send back.
 *
 * A device that connects while calls are active is sent those calls, and a call is taken back off the
 * other devices once it ends or may no longer be forwarded.
 *
 * A command is carried out only while [allowed] says so.
 */
class CallForwarder(
    private val link: LinkChannel,
    private val controls: CallControls,
    private val settings: CallSettings,
    private val bluetoothName: () -> String? = { null },
    private val allowed: () -> Boolean = { true }
) {
    /** The calls known to be showing on somebody else, so only real state changes get sent. */
    private val forwarded = mutableSetOf<String>()

    // Both registrations are live from construction until close(), so sessions and commands are
    // handled from the start.
    private val registrations: List<LinkRegistration> = listOf(
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) = sendCalls(peer)
        }),
        link.handle(CallMessages) { _, message ->
            when (message) {
                is CallMessage.Command -> if (allowed()) controls.perform(message.command)
                is CallMessage.Update, is CallMessage.Ended, is CallMessage.Phone -> Unit
            }
        }
    )

    /** Forwards a changed call, or ends it when it may not be forwarded. */
    fun changed(call: PhoneCall) {
        // A disabled setting and a call that CallMessages.fitting rejects are both handled as an
        // ended call.
        val fitting = if (enabled()) CallMessages.fitting(call) else null
        if (fitting == null) ended(call.id) else {
            // "Forwarded" means somebody has the call, not that somebody asked for it.
            if (sendToAll(CallMessage.Update(fitting))) forwarded += call.id
        }
    }

    // Ended goes out only for ids in forwarded, so unknown or repeated ids send nothing. The id is
    // dropped even if no send succeeds.
    fun ended(id: String) {
        if (!forwarded.remove(id)) return
        sendToAll(CallMessage.Ended(id))
    }

    /**
     * Sends the active calls again while forwarding is enabled, and otherwise ends every call that was forwarded.
     */
    fun refresh() {
        val calls = controls.active()
        // The copy is needed because ended() removes from forwarded while the loop runs.
        if (enabled()) calls.forEach { changed(it) } else forwarded.toList().forEach { ended(it) }
    }

    fun close() = registrations.forEach(LinkRegistration::cancel)

    private fun sendCalls(peer: LinkPeer) {
        // The Bluetooth name is sent even while forwarding is disabled.
        bluetoothName()?.takeIf(String::isNotBlank)?.let { link.send(peer.fingerprint, CallMessages, CallMessage.Phone(it)) }
        // While disabled, a new peer gets only the Bluetooth name.
        if (!enabled()) return
        controls.active().forEach { call ->
            val fitting = CallMessages.fitting(call) ?: return@forEach
            // A call counts as forwarded only when this send succeeded.
            if (link.send(peer.fingerprint, CallMessages, CallMessage.Update(fitting))) forwarded += call.id
        }
    }

    private fun enabled() = settings.enabled && allowed()

    // map runs every send before any() checks, so no peer is skipped. The result is false with no
    // connected peers.
    private fun sendToAll(message: CallMessage): Boolean =
        link.connected.value.map { link.send(it.fingerprint, CallMessages, message) }.any { it }
}
