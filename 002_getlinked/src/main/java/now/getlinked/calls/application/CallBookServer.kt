package now.getlinked.calls.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ports.FeatureGate
import now.getlinked.calls.domain.CallBookMessage
import now.getlinked.calls.domain.CallBookMessages
import now.getlinked.calls.ports.CallBook
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * The host end of call-book sync: the local [CallBook] served to paired clients.
 * [registrations] handle [CallBookMessages] for every session; a `Sync` subscribes that peer and streams
 * recents and contacts to it — [changed] pushes fresh lists to every synced peer. A `Dial` dials a number
 * on the host for a permitted peer. Calls access is gated — a revoked peer's subscription ends at the next push.
 */
class CallBookServer(
    private val link: LinkChannel,
    private val book: CallBook,
    private val gate: FeatureGate,
    private val scope: CoroutineScope,
    private val io: CoroutineDispatcher,
) {

    /** Peers subscribed via `Sync`, keyed by fingerprint. */
    private val synced = mutableSetOf<Fingerprint>()

    private val registrations: List<LinkRegistration>
    /** The tail of the serialized send chain — each push joins it so pushes go out one at a time, in order. */
    private var last: Job? = null

    /** Push a fresh call list (recents and/or contacts) to every permitted subscriber.
     * A peer whose access was revoked loses its subscription instead. */
    fun changed(recents: Boolean = true, contacts: Boolean = false) {
        // Iterates over a copy because revoked peers are removed from synced inside the loop, and
        // removing from the set while iterating it directly would throw.
        for (fr in synced.toList()) {
            if (!gate.admit(fr, DeviceFeature.Calls)) {
                synced.remove(fr)
                continue
            }
            if (recents) sendRecents(fr)
            if (contacts) sendContacts(fr)
        }
    }

    fun close() {
        for (r in registrations) r.cancel()
    }

    /** A paired peer asked for the call list: subscribe it, then stream recents and contacts. */
    private fun sync(fr: Fingerprint) {
        if (!gate.admit(fr, DeviceFeature.Calls)) return // calls access not granted — ignore
        // Being a set, a repeated Sync keeps one subscription but still resends both lists.
        synced += fr
        sendRecents(fr)
        sendContacts(fr)
    }

    /**
     * A paired peer asked the host to dial [CallBookMessage.Dial.number]. Gated on calls access and
     * dialed on the host via [CallBook.dial]; [CallBookMessage.Dialed] carries the outcome.
     */
    private fun dial(fr: Fingerprint, msg: CallBookMessage.Dial) {
        val number = msg.number.trim()
        // Order matters: a blank number reports "failed" before the gate is checked, and the gate
        // is checked before book.dial, so an unpermitted peer never dials.
        val reason = when {
            number.isEmpty() -> "failed"
            !gate.admit(fr, DeviceFeature.Calls) -> "no-permission"
            !book.dial(number) -> "failed"
            else -> null
        }
        // Success is derived from reason: for example, book.dial returning false sends
        // Dialed(nonce, false, "failed").
        link.send(fr, CallBookMessages, CallBookMessage.Dialed(msg.nonce, reason == null, reason))
    }

    private fun sendRecents(fr: Fingerprint) = enqueue {
        // A failed query (null) sends nothing rather than an empty list.
        val calls = withContext(io) { runCatching { book.recents(200) }.getOrNull() } ?: return@enqueue
        link.send(fr, CallBookMessages, CallBookMessages.recents(calls))
    }

    private fun sendContacts(fr: Fingerprint) = enqueue {
        // A failed read sends nothing rather than an empty corpus.
        val contacts = withContext(io) { runCatching { book.contacts() }.getOrNull() } ?: return@enqueue
        // Stream the corpus in chunks.
        for (chunk in CallBookMessages.contacts(contacts)) {
            // send returns false on failure, and the remaining chunks for that peer are then
            // skipped.
            if (!link.send(fr, CallBookMessages, chunk)) return@enqueue // a failed send abandons the rest
        }
    }

    /**
     * Run [work] after the previous push, so pushes reach the wire in the order they were queued.
     */
    private fun enqueue(work: suspend () -> Unit) {
        // The previous tail is captured before last is replaced, so each new job waits on the one
        // queued just before it, forming a chain.
        val previous = last
        last = scope.launch {
            previous?.join()
            work()
        }
    }

    /**
     * This block sits after the property initializers, which run in textual order, so synced and
     * last already exist before any handler is registered.
     */
    init {
        registrations = listOf(
            link.handle(CallBookMessages) { peer, msg ->
                when (msg) {
                    CallBookMessage.Sync -> sync(peer.fingerprint)
                    is CallBookMessage.Dial -> dial(peer.fingerprint, msg)
                    // messages the host sends; ignored if received
                    is CallBookMessage.Recents, is CallBookMessage.Contacts, is CallBookMessage.Dialed -> Unit
                }
            },
            // Forget a closed peer's subscription.
            link.observeSessions(object : SessionListener {
                override fun closed(peer: LinkPeer) {
                    // Without this, changed() would keep pushing to a peer whose session has
                    // ended.
                    synced.remove(peer.fingerprint)
                }
            }),
        )
    }
}
