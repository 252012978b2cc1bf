package now.getlinked.input.application

import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.InputModeChoice
import now.getlinked.input.domain.InputModeMessages
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send as sendEncoded

/**
 * Keeps the input mode choice in step with every connected device over the link.
 */
class InputModeSync(
    private val link: now.getlinked.link.ports.LinkChannel,
    private val store: now.getlinked.input.ports.InputModeStore,
) {
    /**
     * Both registrations are kept so that close() can cancel the message handler and the session
     * listener together.
     */
    private val registrations = listOf(
        link.handle(now.getlinked.input.domain.InputModeMessages) { peer, message -> received(peer, message) },
        link.observeSessions(object : now.getlinked.link.ports.SessionListener {
            override fun opened(peer: LinkPeer) {
                // A newly opened session gets the stored choice as a lasting one, never a
                // session-only mode.
                send(peer, store.choice(peer), session = false)
            }
        }),
    )

    /** The choice for [peer] changed: tell that device. */
    fun changed(peer: Fingerprint) {
        // Devices that are not connected are skipped and nothing is queued; they get the stored
        // choice when their session opens.
        val open = peerOf(peer) ?: return
        send(open, store.choice(open), session = false)
    }

    /** Sends [peer] a mode for the session only; its stored mode when [mode] is null. */
    fun session(peer: Fingerprint, mode: InputMode?) {
        val open = peerOf(peer) ?: return
        val stored = store.choice(open)
        // The session message carries the stored timestamp, whichever mode it sends.
        send(open, InputModeChoice(mode ?: stored.mode, stored.at), session = true)
    }

    /** Drop every observation and callback. */
    fun close() = registrations.forEach { it.cancel() }

    private fun received(peer: LinkPeer, message: InputModeMessages.Mode) {
        // Session messages never change the stored choice and are never passed on.
        if (message.session) {
            // A session mode is kept only where it differs from the stored choice.
            store.session(peer, message.mode.takeIf { it != store.choice(peer).mode })
            return
        }
        // Adopt only if newer.
        val local = store.choice(peer)
        val candidate = InputModeChoice(message.mode, message.at)
        val adopted = local.newer(candidate)
        // When newer keeps the local choice, nothing is stored or relayed, so a choice echoed back
        // ends here.
        if (adopted == local) return
        // The sender is left out of the relay below, so it never gets its own choice back.
        store.adopt(peer, adopted)
        // Pass the adopted choice on to the other connected devices whose
        // choice now equals it.
        link.connected.value
            .filter { it.fingerprint != peer.fingerprint && store.choice(it) == adopted }
            .forEach { send(it, adopted, session = false) }
    }

    private fun send(peer: LinkPeer, choice: InputModeChoice, session: Boolean) {
        link.sendEncoded(
            peer.fingerprint,
            now.getlinked.input.domain.InputModeMessages,
            now.getlinked.input.domain.InputModeMessages.Mode(mode = choice.mode, at = choice.at, session = session),
        )
    }

    private fun peerOf(fingerprint: Fingerprint): LinkPeer? =
        link.connected.value.find { it.fingerprint == fingerprint }
}
