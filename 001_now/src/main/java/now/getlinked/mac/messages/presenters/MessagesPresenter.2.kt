package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.calls.domain.Contact
import now.getlinked.link.domain.Fingerprint
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.domain.TextAddress
import now.getlinked.messages.ui.DeletePrompt
import now.getlinked.messages.ui.MessageTarget
import now.getlinked.messages.ui.NewTextPhone
import now.getlinked.messages.ui.NewTextUiState
import now.getlinked.messages.ui.TextRecipient

class MessagesPresenter(
        private val connected: () -> Set<Fingerprint>,
        private val contacts: () -> Map<Fingerprint, List<Contact>> = { emptyMap() },
) {
    private val _windows = MutableStateFlow(listOf(Window("messages")))

    // Per-window view state, keyed by window id.
    private val views = mutableMapOf<String, View>()

    val windows: StateFlow<List<Window>> = _windows.asStateFlow()

    companion object {
        // Ids take the form "peer:id". keyOf splits at the first ':', so a peer must not contain
        // ':' while the id may. For example, "abc:7:x" gives peer "abc" and id "7:x".
        fun idOf(key: MessageInbox.Key): String = "${key.peer.value}:${key.id}"

        fun keyOf(id: String): MessageInbox.Key? {
            // An id without ':' or with an empty peer gives null. "messages" is one such id, so it
            // never names a conversation.
            val peer = id.substringBefore(':', "").takeIf { it.isNotEmpty() } ?: return null
            return MessageInbox.Key(Fingerprint(peer), id.substringAfter(':'))
        }
    }

    fun closeWindow(id: String) {
        _windows.update { windows -> windows.filterNot { it.id == id } }
        // The "messages" window keeps its view state across closes. Conversation views are
        // dropped.
        if (id != "messages") views.remove(id)
    }

    // This walks the list as read before any close, and each close updates against the current
    // value.
    fun closeWindows() = _windows.value.forEach { closeWindow(it.id) }

    // Open — or focus — the window showing `id`.
    fun openConversationWindow(id: String) {
        // Ids that don't parse as a conversation key, including "messages", open nothing.
        if (keyOf(id) == null) return
        bringForward(id)
    }

    // The view is created on first request. For "messages" its key is null.
    fun view(id: String) = views.getOrPut(id) { View(keyOf(id)) }

    private fun bringForward(id: String) {
        _windows.update { windows ->
            val hit = windows.firstOrNull { it.id == id }
            // Raising focus makes the list unequal to the old one, so the StateFlow emits again
            // and collectors can re-focus a window that is already open.
            if (hit == null) windows + Window(id)
            else windows.map { if (it.id == id) it.copy(focus = it.focus + 1) else it }
        }
    }

    // Phones that are online or connected right now and whose texts can be sent.
    private fun phonesForText(sources: Sources): List<Fingerprint> {
        // A peer counts as online if any of its conversations reports online, or if it is in
        // connected().
        val online = sources.inbox.conversations
                .filter { it.online }
                .map { it.key.peer }
                .toSet() + connected()
        return sources.inbox.texts
                .filter { it.value.sending && it.key in online }
                .keys.toList()
    }

    // A phone's name from settings, else the name its conversation reports, else empty.
    private fun deviceName(id: Fingerprint, sources: Sources): String =
            sources.settings.deviceNames[id.value]
                    ?: sources.inbox.conversations
                            .firstOrNull { it.key.peer == id }
                            ?.deviceName
                    ?: ""

    // The delete prompt for `target`, or null when the conversation it names is no longer listed.
    // The app name prefers the phone's texts state over the conversation summary.
    private fun deletePrompt(target: MessageTarget, sources: Sources, open: Entry?): DeletePrompt? {
        val state =
                when (target) {
                    is MessageTarget.Conversation -> keyOf(target.id)?.let { key -> sources.entries.firstOrNull { it.key == key } }
                    is MessageTarget.Message -> open
                }
                        ?: return null
        val text = sources.inbox.texts[state.key.peer]
        return DeletePrompt(
                target,
                state.summary.title,
                text?.appName ?: state.summary.appName,
                target is MessageTarget.Message,
        )
    }

    private fun newText(picker: NewText, sources: Sources): NewTextUiState {
        val query = picker.search.trim()

        // Looked up on each call rather than held.
        val book = mutableListOf<TextRecipient>()
        contacts()[picker.phone].orEmpty().forEach { contact ->
            contact.numbers.filter { newTextFits(query, contact.name, it.number) }.forEach { number ->
                book.add(
                        TextRecipient(
                                name = contact.name,
                                address = number.number,
                                label = number.label,
                                // The contact photo is base64 and decoded here.
                                icon = contact.photo?.let { picture(it) },
                        )
                )
            }
        }

        // One-to-one threads on this phone that match the query and aren't already in the address book results.
        val seen =
                sources.inbox.conversations
                        .filter { it.key.peer == picker.phone && it.summary.text?.addresses?.size == 1 }
                        .mapNotNull { conversation ->
                            val address = conversation.summary.text?.addresses?.single() ?: return@mapNotNull null
                            val recipient =
                                    TextRecipient(
                                            name = conversation.summary.title,
                                            address = address,
                                    )
                            recipient.takeIf { newTextFits(query, conversation.summary.title, address) }
                        }
                        .filterNot { seen -> book.any { TextAddress.same(it.address, seen.address) } }

        val phones = phonesForText(sources)
        return NewTextUiState(
                search = picker.search,
                recipients = book.plus(seen).take(50),

                // Typed text that reads as a number becomes a recipient of its own.
                typed = query.takeIf(TextAddress::isNumber)?.let { TextRecipient(name = it, address = it) },
                phones =
                        phones.takeIf { it.size > 1 }
                                .orEmpty()
                                .map { NewTextPhone(id = it.value, name = deviceName(it, sources)) },
                phone = picker.phone,
        )
    }
}
