package now.getlinked.calls.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.calls.domain.CallAction
import now.getlinked.calls.domain.CallCommand
import now.getlinked.calls.domain.CallMessage
import now.getlinked.calls.domain.CallMessages
import now.getlinked.calls.domain.PhoneCall
import now.getlinked.calls.ports.CallLink
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * Mirrors the calls that linked phones forward, and sends commands back for them.
 *
 * It keeps nothing except what it was last told.
 * A phone's calls and Bluetooth name are dropped when its session closes.
 */
class CallMirror(private val link: LinkChannel) : CallLink {
    private val _calls = MutableStateFlow<List<MirroredCall>>(emptyList())
    override val calls: StateFlow<List<MirroredCall>> = _calls.asStateFlow()

    /** The Bluetooth name each connected phone last reported. */
    private val _bluetoothNames = MutableStateFlow<Map<Fingerprint, String>>(emptyMap())
    override val bluetoothNames: StateFlow<Map<Fingerprint, String>> = _bluetoothNames.asStateFlow()

    /**
     * Both registrations are live from construction until close().
     */
    private val registrations: List<LinkRegistration> = listOf(
        link.handle(CallMessages) { peer, message ->
            when (message) {
                is CallMessage.Update -> update(peer, message.call)
                is CallMessage.Ended -> end(peer.fingerprint, message.id)
                is CallMessage.Phone -> _bluetoothNames.value = _bluetoothNames.value + (peer.fingerprint to message.bluetoothName)
                is CallMessage.Command -> Unit
            }
        },
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                _calls.value = _calls.value.filterNot { it.peer == peer.fingerprint }
                _bluetoothNames.value = _bluetoothNames.value - peer.fingerprint
            }
        })
    )

    /** Sends the command to the phone and applies its expected effect to the mirrored call. */
    override fun perform(peer: Fingerprint, command: CallCommand) {
        // Commands go out only for a call mirrored from that same peer. An unknown call sends
        // nothing.
        val call = _calls.value.firstOrNull { it.peer == peer && it.call.id == command.id }?.call ?: return
        if (command.action !in call.actions) return
        // The local effect is applied only after the send succeeded, ahead of the phone's own
        // Update.
        if (!link.send(peer, CallMessages, CallMessage.Command(command))) return

        when (command.action) {
            // A later Ended from the phone for this call finds nothing to remove.
            CallAction.Decline, CallAction.HangUp -> end(peer, call.id)
            CallAction.Silence -> replace(peer, call.copy(silenced = true))
            // A mute command without on counts as muting.
            CallAction.Mute -> replace(peer, call.copy(micMuted = command.on ?: true))
            // A route command without a route keeps the current one.
            CallAction.Route -> replace(peer, call.copy(route = command.route ?: call.route))
            // Answer changes nothing here and waits for the phone's Update.
            CallAction.Answer -> Unit
        }
    }

    fun close() = registrations.forEach(LinkRegistration::cancel)

    private fun update(peer: LinkPeer, call: PhoneCall) {
        val mirrored = MirroredCall(peer.fingerprint, peer.name, call)
        val current = _calls.value
        // Calls are keyed by peer and id, so the same id from two phones stays separate. An
        // existing entry is replaced in place, keeping list order.
        val index = current.indexOfFirst { it.peer == peer.fingerprint && it.call.id == call.id }
        _calls.value = if (index < 0) current + mirrored else current.toMutableList().also { it[index] = mirrored }
    }

    private fun replace(peer: Fingerprint, call: PhoneCall) {
        // Nothing changes if the call has already ended.
        _calls.value = _calls.value.map { if (it.peer == peer && it.call.id == call.id) it.copy(call = call) else it }
    }

    private fun end(peer: Fingerprint, id: String) {
        _calls.value = _calls.value.filterNot { it.peer == peer && it.call.id == id }
    }
}
