package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.messages.application.CallRecord
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.ConversationSummary
import now.getlinked.messages.ui.MessageTarget
import now.getlinked.messages.ui.MessagesFilter

// Nested value types for conversation entries, the presenter's events, local
// screen state and the new-text input.
internal class MessagesPresenter(
	private val unread: StateFlow<Int>,
) {
	sealed interface Event {
		val time: Long

		data class Said(val key: String, val shown: MessageInbox.ShownMessage) : Event {
			val message: ChatMessage get() = shown.message
			override val time get() = message.time
		}

		data class Called(val call: CallRecord) : Event {
			override val time get() = call.time
		}
	}

	/**
	 * The defaults mean nothing is selected, no search is set, all conversations are shown and no
	 * menu or dialog is open.
	 */
	private data class Local(
		val selected: MessageInbox.Key? = null,
		val search: String = "",
		val filter: MessagesFilter = MessagesFilter.All,
		val menuOpen: Boolean = false,
		val contextMenu: MessageTarget? = null,
		val deleting: MessageTarget? = null,
		val pickingSim: Boolean = false,
		val newText: NewText? = null,
	)

	private data class NewText(
		val search: String = "",
		val phone: Fingerprint,
	)

	private data class Entry(
		val conversation: MessageInbox.DeviceConversation,
		val calls: List<CallRecord>,
		val callsOnly: Boolean,
		val unread: Boolean = false,
		val linked: List<MessageInbox.DeviceConversation> = emptyList(),
		val rcs: Boolean = false,
		val replyVia: MessageInbox.Key? = null,
		val waitingOnPhone: Boolean = false,
	) {
		val key: MessageInbox.Key get() = conversation.key
		val summary: ConversationSummary get() = conversation.summary
		/**
		 * The first call is treated as the latest, so calls must stay newest first. This is null
		 * when there are no calls.
		 */
		val lastCall get() = calls.firstOrNull()
		/**
		 * Latest activity across the last message and the first call, with a missing one counted
		 * as 0. For example, a message at 1000 and a call at 1500 give 1500, and an entry with
		 * neither gives 0.
		 */
		val time get() = maxOf(summary.last?.time ?: 0L, lastCall?.time ?: 0L)
	}

}
