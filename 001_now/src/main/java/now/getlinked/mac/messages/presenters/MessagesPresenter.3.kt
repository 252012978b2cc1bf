package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.domain.Conversation
import now.getlinked.messages.ui.MessagesFilter
import now.getlinked.messages.ui.Retry
import now.getlinked.messages.ui.SimChoice

internal class MessagesPresenter(private val inbox: MessageInbox, private val scope: CoroutineScope) {
    private val draftPushes = mutableMapOf<MessageInbox.Key, Job>()
    private val sources = combine(
        inbox.state,
        inbox.cutouts,
        inbox.app_presence,
        inbox.sims,
        inbox.reads,
    ) { inbox, cutouts, apps, sims, reads ->
        Sources(inbox, cutouts, apps, sims, reads)
    }.flowOn(Dispatchers.IO).stateIn(scope, SharingStarted.Eagerly, Sources())
    private val unread = combine(inbox.state, inbox.reads) { inbox, reads ->
        inbox.unread(reads)
    }.distinctUntilChanged().flowOn(Dispatchers.IO).stateIn(scope, SharingStarted.Eagerly, 0)

    private fun draftChanged(open: Entry, text: String) {
        inbox.draft(open.key, text, open.summary.title)

        // Any pending push for this conversation is cancelled first, so each keystroke restarts
        // the 800 ms wait and only the last text is pushed.
        draftPushes.remove(open.key)?.cancel()
        // Calls-only and new text conversations keep their draft locally and are never pushed.
        if (open.callsOnly || Conversation.isNewText(open.key.id)) return

        // Debounce pushing the draft while the user is still typing.
        draftPushes[open.key] = scope.launch {
            delay(DRAFT_PUSH_DELAY)
            inbox.pushDraft(open.key)
        }
    }

    private fun clearDraft(open: Entry) {
        draftPushes.remove(open.key)?.cancel()
        inbox.draft(open.key, "", open.summary.title)
        if (!open.callsOnly && !Conversation.isNewText(open.key.id)) inbox.pushDraft(open.key)
    }

    private fun send(open: Entry) {
        if (open.callsOnly || !open.conversation.online || !open.summary.canReply) return
        val snapshot = inbox.state.value

        val text = snapshot.drafts[open.key]?.text?.trim().orEmpty()
        // Reply state is keyed by replyVia when set, matching the key that reply() uses below.
        val replying = snapshot.replies[open.replyVia ?: open.key] == MessageInbox.ReplyState.Sending
        // SMS sends are not held back by an in-flight reply; only app replies wait for it.
        val sms = open.replyVia == null && open.summary.text != null
        if (text.isEmpty() || (replying && !sms)) return

        // Clearing first cancels any pending debounced push, so the old draft text cannot be
        // pushed after the send.
        clearDraft(open)
        if (sms) {
            inbox.sendText(open.key, text, simOf(open, sources.value)?.id)
        } else {
            inbox.reply(open.replyVia ?: open.key, text)
        }
    }

    private fun retry(open: Entry, retry: Retry) {
        when (val nonce = retry.nonce) {
            // With no nonce there is nothing to retry, so the text is sent again as new using the
            // current SIM.
            null -> inbox.sendText(open.key, retry.text, simOf(open, sources.value)?.id)
            else -> inbox.retry(nonce)
        }
    }

    private fun simOf(entry: Entry, sources: Sources): SimChoice? {
        val texts = sources.inbox.texts[entry.key.peer] ?: return null
        // SIM order: the one chosen for this conversation, then the last text's SIM, then the peer
        // default. An unknown id falls back to the first SIM.
        val sim = texts.sims.firstOrNull { it.id == (sources.sims[entry.key] ?: entry.summary.text?.sim ?: texts.defaultSim) }
            ?: texts.sims.firstOrNull()
            ?: return null
        return SimChoice(sim.id, sim.label, sim.carrier)
    }

    private fun matches(entry: Entry, local: Local, sources: Sources): Boolean {
        val summary = entry.summary
        val shown = when (val filter = local.filter) {
            MessagesFilter.All -> true
            MessagesFilter.Unread -> unread(entry)
            MessagesFilter.Calls -> entry.calls.isNotEmpty()
            MessagesFilter.Drafts -> hasDraft(entry, sources.inbox)
            MessagesFilter.OtherApps -> summary.text == null && !summary.textingApp
            is MessagesFilter.App -> summary.app == filter.app
        }
        if (!shown) return false

        val query = local.search.trim()
        // A blank query matches everything; otherwise the title or last message must contain it,
        // ignoring case.
        if (query.isNotEmpty() &&
            !summary.title.contains(query, ignoreCase = true) &&
            summary.last?.text?.contains(query, ignoreCase = true) != true
        ) return false
        return true
    }

    private fun unread(entry: Entry): Boolean = entry.unread

    private fun hasDraft(entry: Entry, inbox: MessageInbox.State): Boolean =
        inbox.drafts[entry.key]?.text?.isNotBlank() == true

    private companion object {
        const val DRAFT_PUSH_DELAY = 800L
    }
}
