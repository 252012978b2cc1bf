package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.Fingerprint
import now.getlinked.messages.application.CallLog
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.ui.MessageTarget
import now.getlinked.messages.ui.MessagesEvent
import now.getlinked.messages.ui.MessagesFilter
import now.getlinked.telemetry.application.Telemetry

class MessagesPresenter(
    private val inbox: MessageInbox,
    /** Opens the phone settings. */
    private val openPhoneSettings: () -> Unit,
    /** Called after the main window is shown for a new window request. */
    private val leftPage: () -> Unit,
    private val callLog: CallLog,
    /** Per-conversation SIM choice. */
    private val sims: MutableStateFlow<Map<MessageInbox.Key, Int?>>,
    private val sources: StateFlow<Sources>,
) {

    companion object {
        /** The id of a conversation: its peer and thread id joined by ':'. */
        fun idOf(key: MessageInbox.Key): String = "${key.peer.value}:${key.id}"

        /** Parses an id made by [idOf]; null when it has no peer. */
        fun keyOf(id: String): MessageInbox.Key? {
            // An id with no ':' or an empty part before the first ':' gives null. The thread id is
            // everything after the first ':', so "p:12:3" parses to peer "p" and id "12:3".
            val peer = id.substringBefore(':', "").takeIf { it.isNotEmpty() } ?: return null
            return MessageInbox.Key(Fingerprint(peer), id.substringAfter(':'))
        }
    }

    inner class View(
        private val fixed: MessageInbox.Key?,
        val local: kotlinx.coroutines.flow.MutableStateFlow<Local>,
    ) {

        fun onEvent(event: MessagesEvent) {
            // Every event is recorded before handling, including ones that end up doing nothing.
            Telemetry.action(event)
            when (event) {
                is MessagesEvent.SearchChanged ->
                    local.update { it.copy(search = event.text) }
                is MessagesEvent.FilterChanged ->
                    local.update { it.copy(filter = event.filter) }
                is MessagesEvent.Open -> keyOf(event.id)?.let { key ->
                    local.update { it.copy(key = key, menuOpen = false) }
                }
                is MessagesEvent.OpenInOwnWindow -> openConversationWindow(event.id)
                // The window is shown first because leftPage is meant to run after it.
                MessagesEvent.OpenInNewWindow -> { showWindow(); leftPage() }
                // Calls-only entries have no messages, so loading older ones is skipped.
                MessagesEvent.LoadOlder -> selected()?.takeIf { !it.callsOnly }
                    ?.let { inbox.loadOlder(it.key) }
                is MessagesEvent.DraftChanged -> selected()?.let { draftChanged(it, event.text) }
                MessagesEvent.Send -> selected()?.let { send(it) }
                // Apart from telemetry, Call does nothing here.
                MessagesEvent.Call -> {}
                is MessagesEvent.MenuOpenChanged ->
                    local.update { it.copy(menuOpen = event.open) }
                MessagesEvent.Forget -> {
                    selected()?.let { entry ->
                        if (!entry.callsOnly) inbox.forget(entry.key)
                        callLog.forget(entry.key.peer, entry.summary.title)
                    }
                    // Selection falls back to the fixed conversation, or null, even when nothing
                    // was selected.
                    local.update { it.copy(key = fixed, menuOpen = false) }
                }
                MessagesEvent.OpenPhoneSettings -> openPhoneSettings()
                MessagesEvent.MarkAllRead -> inbox.markAllRead()
                is MessagesEvent.ContextMenuChanged ->
                    local.update { it.copy(contextMenuTarget = event.target) }
                is MessagesEvent.RemoveFromMac -> {
                    removeFromMac(event.target)
                    // Menus close even when the target was no longer found.
                    local.update { it.copy(menuOpen = false, contextMenuTarget = null) }
                }
                is MessagesEvent.AskDeleteOnPhone ->
                    local.update {
                        it.copy(
                            menuOpen = false,
                            contextMenuTarget = null,
                            deleting = event.target,
                        )
                    }
                MessagesEvent.CancelDeleteOnPhone ->
                    local.update { it.copy(deleting = null) }
                MessagesEvent.ConfirmDeleteOnPhone -> {
                    // The pending target is read before it is cleared; the reverse order would
                    // delete nothing.
                    local.value.deleting?.let(::deleteOnPhone)
                    local.update { it.copy(deleting = null) }
                }
                is MessagesEvent.Retry -> selected()?.let { retry(it, event.retry) }
                is MessagesEvent.SimMenuChanged ->
                    local.update { it.copy(simMenuOpen = event.open) }
                is MessagesEvent.SimPicked -> {
                    // The choice replaces any earlier one for this conversation; the menu closes
                    // even with nothing selected.
                    selected()?.let { open -> sims.update { it + (open.key to event.id) } }
                    local.update { it.copy(simMenuOpen = false) }
                }
                // With no phone able to text, the dialog does not open; otherwise the first phone
                // is preselected.
                MessagesEvent.NewText -> phonesForText(sources.value).firstOrNull()
                    ?.let { phone ->
                        local.update { it.copy(newText = NewText(phone = phone)) }
                    }
                MessagesEvent.NewTextClosed ->
                    local.update { it.copy(newText = null) }
                is MessagesEvent.NewTextSearchChanged ->
                    local.update {
                        // Ignored while the new-text dialog is closed.
                        it.copy(newText = it.newText?.copy(text = event.text))
                    }
                is MessagesEvent.NewTextPhonePicked ->
                    local.update {
                        it.copy(
                            newText = it.newText?.copy(
                                phone = Fingerprint(event.id),
                            ),
                        )
                    }
                is MessagesEvent.NewTextPicked -> local.value.newText?.let { new ->
                    val key = inbox.threadFor(
                        deviceFingerprint = new.phone,
                        deviceName = deviceName(new.phone, sources.value),
                        peer = event.recipient.address,
                        contactName = event.recipient.name,
                    )
                    // Search and filter are reset along with closing the dialog, and the new
                    // thread becomes selected.
                    local.update {
                        it.copy(
                            key = key,
                            search = "",
                            filter = MessagesFilter.All,
                            newText = null,
                        )
                    }
                }
            }
        }

        /** The conversation a target belongs to; null if it is gone or nothing is selected. */
        private fun entryOf(target: MessageTarget): Entry? = when (target) {
            is MessageTarget.Conversation -> keyOf(target.id)?.let { key ->
                sources.value.entries.firstOrNull { it.key == key }
            }
            is MessageTarget.Message -> selected()
        }

        /**
         * Hides the target on the Mac only; a conversation is hidden together
         * with its linked device conversations.
         */
        private fun removeFromMac(target: MessageTarget) {
            // A target whose conversation is gone, or a message target with nothing selected, is
            // ignored.
            val entry = entryOf(target) ?: return
            when (target) {
                is MessageTarget.Conversation ->
                    (listOf(entry.key) + entry.linked.map { it.key }).forEach(inbox::hide)
                is MessageTarget.Message ->
                    messageAt(entry, target.key)?.let { inbox.hide(entry.key, it) }
            }
        }

    }
}
