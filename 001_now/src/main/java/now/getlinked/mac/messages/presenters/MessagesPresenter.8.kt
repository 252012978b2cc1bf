/*
 * Turns inbox and settings flows into message screen state: the presenter merges them into one
 * shared snapshot, and each View combines that snapshot with its own local selection to produce
 * MessagesUiState. All flows start eagerly in the presenter's own scope, so state is live as soon
 * as it is built. Views are inner classes and share the presenter's sources and scope.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.ui.MessagesFilter
import now.getlinked.messages.ui.MessagesUiState

internal class MessagesPresenter(
    settings: MacSettings,
    private val inbox: MessageInbox,
) {
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val sims = MutableStateFlow<Map<MessageInbox.Key, Int>>(emptyMap())
    /**
     * combine emits only after all five flows have emitted at least once, so idle() is the value
     * until then.
     */
    private val sources: StateFlow<Sources> = combine(
        inbox.state,
        settings.state,
        inbox.times,
        sims,
        settings.icons,
    ) { state, current, times, sims, icons ->
        Sources(state, current, times, sims, icons)
    }.stateIn(scope, SharingStarted.Eagerly, idle())

    inner class View(
        private val fixed: MessageInbox.Key?,
    ) {
        private val local = MutableStateFlow(Local(fixed))

        // The initial value is computed from the current values, so state.value can be read right
        // after construction.
        val state: StateFlow<MessagesUiState> = combine(sources, local) { sources, current ->
            present(sources, current)
        }.stateIn(scope, SharingStarted.Eagerly, present(sources.value, local.value))

        // Switches to the given conversation and resets the per-conversation view state.
        internal fun select(key: MessageInbox.Key) {
            local.update { it.copy(key, "", MessagesFilter.All, false, null) }
        }

        // Suspends for as long as the inbox attends this view.
        suspend fun attend() {
            coroutineScope {
                inbox.attend(fixed)
            }
        }
    }

    private data class Sources(
        val inbox: MessageInbox.State,
        val settings: MacSettings,
        val entries: List<Entry>,
        val sims: Map<MessageInbox.Key, Int>,
        val icons: Int = 0,
    )

    companion object {
        /**
         * For example, peer "abc" and id "7" give "abc:7".
         */
        fun idOf(key: MessageInbox.Key): String = "${key.peer.value}:${key.id}"

        // Inverse of idOf; returns null when the id carries no peer part.
        fun keyOf(id: String): MessageInbox.Key? {
            // The split is at the first colon. With no colon, or an empty peer part, the result is
            // null. For example, "abc:7:x" gives peer "abc" and id "7:x".
            val peer = id.substringBefore(':', "").takeIf { it.isNotEmpty() } ?: return null
            return MessageInbox.Key(Fingerprint(peer), id.substringAfter(':'))
        }
    }
}
