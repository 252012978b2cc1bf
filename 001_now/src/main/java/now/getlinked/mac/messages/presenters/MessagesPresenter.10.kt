package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.ui.MessageTarget
import now.getlinked.messages.ui.MessagesFilter
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.messages.ui.MessagingAppFilter

class MessagesPresenter(
    private val inbox: MessageInbox,
    private val clock: () -> Long,
    private val sources: StateFlow<Sources>,
    private val unread: StateFlow<Int>,
) {
    data class Window(val id: String, val focus: Int = 0)

    inner class View(
        private val fixed: MessageInbox.Key?,
        private val local: MutableStateFlow<Local>,
    ) {

        private fun deleteOnPhone(target: MessageTarget) {
            // Unknown targets or messages are ignored silently.
            val entry = entryOf(target) ?: return
            when (target) {
                is MessageTarget.Conversation -> inbox.deleteOnPhone(entry.key)
                is MessageTarget.Message -> messageAt(entry, target.key)?.let {
                    inbox.deleteOnPhone(entry.key, listOf(it))
                }
            }
        }

        private fun selected(): Entry? = selection(sources.value, local.value)

        private fun selection(sources: Sources, local: Local): Entry? = when {
            // A fixed key pins the view: if that entry disappears, nothing is open rather than
            // falling back to another conversation.
            fixed != null -> sources.entries.firstOrNull { it.key == fixed }
            else -> sources.entries.firstOrNull { it.key == local.selected }
                ?: sources.entries.firstOrNull { matches(it, local, sources) }
        }

        fun present(sources: Sources, local: Local): MessagesUiState {
            val now = clock()
            val open = selection(sources, local)
            val shown = sources.inbox.conversations.map { it.summary }
            // One filter per app, named and iconed from its first conversation.
            val apps = shown.distinctBy { it.app }.map {
                MessagingAppFilter(it.app, it.appName, appIcon(it.app, it.appName))
            }
            val calls = sources.entries.any { it.calls.isNotEmpty() }
            // A saved App or Calls filter falls back to All once no conversation from that app, or
            // no entry with calls, remains, so the list is never stuck on a filter that cannot be
            // picked again.
            val typed = when (local.filter) {
                is MessagesFilter.App -> local.filter.takeIf { value -> apps.any { it.app == value.app } }
                    ?: MessagesFilter.All
                MessagesFilter.Calls -> local.filter.takeIf { calls } ?: MessagesFilter.All
                else -> local.filter
            }
            val filtered = local.copy(filter = typed)
            // Rows are filtered with the corrected filter, not the saved one, matching the filter
            // reported in the state.
            val entries = sources.entries.filter { matches(it, filtered, sources) }
            val rows = entries.map { row(it, it.key == open?.key, now, sources) }
            val state = MessagesUiState(
                conversations = rows,
                total = sources.entries.isNotEmpty(),
                search = local.search,
                apps = apps,
                filter = typed,
                calls = calls,
                open = open?.let { entry -> conversation(entry, sources) },
                menuOpen = local.menuOpen && open != null,
                unreadCount = sources.entries.count(::unread),
                sending = sources.inbox.texts.entries
                    .firstOrNull { it.value.reading }
                    ?.key
                    ?.let { deviceName(it, sources) },
                newText = phonesForText(sources).isNotEmpty(),
                contextMenu = local.contextMenu,
                deleting = local.deleting?.let { deletePrompt(it, sources, open) },
                picker = local.newText?.let { newText(it, sources) },
            )
            // The SIM picker flag is applied last and only reaches the state when an open
            // conversation has texts; otherwise it is dropped.
            return if (local.pickingSim) {
                state.copy(
                    open = state.open?.let {
                        it.copy(texts = it.texts?.copy(pickingSim = true))
                    },
                )
            } else {
                state
            }
        }

    }
}
