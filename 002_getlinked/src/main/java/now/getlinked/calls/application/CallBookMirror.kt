/*
 * Keeps a per-peer mirror of each linked peer's recent calls and contacts, and tracks a single
 * outgoing dial request, both exposed as state flows. A Sync request goes to a peer when its
 * session opens and it offers "call-history", or when feature access allows it. Incoming replies
 * update that peer's book, and Dialed replies move the matching dial to its result. close cancels
 * the link registrations and invokes the callback returned by the access registration.
 */
package now.getlinked.calls.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import now.getlinked.access.application.MacFeatureAccess
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.calls.domain.CallBookMessage
import now.getlinked.calls.domain.CallBookMessages
import now.getlinked.calls.domain.Contact
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

class CallBookMirror(
    private val link: LinkChannel,
    access: MacFeatureAccess? = null,
    private val nonce: () -> String,
) {
    private val _books = MutableStateFlow<Map<Fingerprint, PhoneBook>>(emptyMap())
    val books: StateFlow<Map<Fingerprint, PhoneBook>> = _books.asStateFlow()
    private val _dialing = MutableStateFlow<Dialing?>(null)
    val dialing: StateFlow<Dialing?> = _dialing.asStateFlow()

    /** Contacts received so far from each peer, until its last part arrives. */
    private val arriving = linkedMapOf<Fingerprint, MutableList<Contact>>()
    private val registrations: List<LinkRegistration>
    private val allowed: (() -> Unit)?

    init {
        val sessions = link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                if (peer.offers("call-history")) sync(peer.fingerprint)
            }

            override fun closed(peer: LinkPeer) {
                arriving.remove(peer.fingerprint)
                // Only a dial to this peer that is still Calling turns Failed; dials in any other
                // state, or to another peer, are kept unchanged.
                _dialing.update {
                    it?.takeIf { call -> call.peer == peer.fingerprint && call.state == Dialing.State.Calling }
                        ?.copy(state = Dialing.State.Failed)
                        ?: it
                }
            }
        })
        val codec = link.handle(CallBookMessages) { peer, message ->
            when (message) {
                is CallBookMessage.Recents -> updateBook(peer.fingerprint) { book ->
                    book.copy(recents = message.calls.sortedByDescending { it.time })
                }

                is CallBookMessage.Contacts -> contacts(peer.fingerprint, message)
                is CallBookMessage.Dialed -> dialed(peer.fingerprint, message)
                is CallBookMessage.Dial, CallBookMessage.Sync -> Unit
            }
        }
        registrations = listOfNotNull(sessions, codec)
        allowed = access?.register(DeviceFeature.Calls, object : MacFeatureAccess.Listener {
            override fun allowed(peer: Fingerprint) = sync(peer)
        })
    }

    private fun contacts(peer: Fingerprint, part: CallBookMessage.Contacts) {
        // A first part starts a fresh list, dropping any unfinished one. A later part with no list
        // in progress, for example after the session closed, is ignored.
        val accumulated = if (part.first) {
            mutableListOf<Contact>().also { arriving[peer] = it }
        } else {
            arriving[peer] ?: return
        }
        accumulated += part.contacts
        if (!part.last) return
        arriving.remove(peer)
        // Example: parts holding 2, 3 and 1 contacts give one book of 6 contacts, sorted
        // case-insensitively by name.
        updateBook(peer) { book -> book.copy(contacts = accumulated.sortedBy { it.name.lowercase() }) }
    }

    private fun dialed(peer: Fingerprint, dialed: CallBookMessage.Dialed) {
        val state = when {
            dialed.ok -> Dialing.State.Placed
            dialed.reason == "no-permission" -> Dialing.State.NoPermission
            else -> Dialing.State.Failed
        }
        _dialing.update {
            // The reply applies only when both peer and nonce match the current dial, so replies
            // to an earlier or cleared dial are ignored.
            it?.takeIf { call -> call.peer == peer && call.nonce == dialed.nonce }?.copy(state = state) ?: it
        }
    }

    fun sync(peer: Fingerprint) {
        link.send(peer, CallBookMessages, CallBookMessage.Sync)
    }

    /** Asks [peer] to place a call to [number]; stays Calling until the peer reports back. */
    fun dial(peer: Fingerprint, number: String): Boolean {
        // A blank or whitespace-only number returns false without sending anything or touching
        // dialing.
        val value = number.trim().takeIf { it.isNotEmpty() } ?: return false
        val callNonce = nonce()
        val sent = link.send(peer, CallBookMessages, CallBookMessage.Dial(value, callNonce))
        // This replaces any previous dial. A send that fails is recorded as Failed at once,
        // because no reply will come.
        _dialing.value = Dialing(peer, value, callNonce, if (sent) Dialing.State.Calling else Dialing.State.Failed)
        return sent
    }

    fun clearDialing() {
        _dialing.value = null
    }

    fun forget(peer: Fingerprint) {
        arriving.remove(peer)
        // The next Recents or Contacts reply from this peer recreates its book from an empty
        // PhoneBook.
        _books.update { it - peer }
    }

    fun close() {
        registrations.forEach(LinkRegistration::cancel)
        allowed?.invoke()
    }

    /**
     * A peer without a book starts from PhoneBook(), so Recents and Contacts replies each replace
     * only their own field.
     */
    private fun updateBook(peer: Fingerprint, change: (PhoneBook) -> PhoneBook) {
        _books.update { books ->
            books + (peer to change(books[peer] ?: PhoneBook()))
        }
    }
}
