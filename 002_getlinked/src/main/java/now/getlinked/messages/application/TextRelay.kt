/*
 * Bridges the phone's text store and the connected link peers: incoming TextMessages are
 * dispatched to handlers, and replies, new texts, drafts and to-finish items go back out over the
 * link. Most work that reads the phone goes through enqueue, which chains coroutines so each job
 * waits for the one before it. The desk (drafts and to-finish items) lives in a StateFlow; each
 * change passes through updateDesk, which trims aged-out entries, publishes and saves. A cursor
 * into the text box lets changed() forward only what arrived since the last look before settling
 * finished items. Send statuses reach the asking peer through a nonce-to-fingerprint map.
 */
package now.getlinked.messages.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.messages.domain.ConversationSummary
import now.getlinked.messages.domain.MessageMessage
import now.getlinked.messages.domain.MessageMessages
import now.getlinked.messages.domain.TextDesk
import now.getlinked.messages.domain.TextDraft
import now.getlinked.messages.domain.TextDrafts
import now.getlinked.messages.domain.TextMessage
import now.getlinked.messages.domain.TextMessages
import now.getlinked.messages.domain.TextStatus
import now.getlinked.messages.domain.TextsState
import now.getlinked.messages.domain.ToFinish
import now.getlinked.messages.ports.TextBox
import now.getlinked.messages.ports.TextCursor
import now.getlinked.messages.ports.TextDeskStore
import now.getlinked.messages.ports.TextPhone
import now.getlinked.messages.ports.TextSend
import now.getlinked.messages.ports.TextSender
import now.getlinked.messages.ports.TextSettings
import now.getlinked.messages.ports.ToFinishNotices
import now.getlinked.retention.domain.LocalRetention

/**
 * Relays the phone's text threads, drafts and to-finish items to every
 * connected peer, and sends texts on their behalf.
 */
class TextRelay(
    private val link: LinkChannel,
    private val box: TextBox,
    private val phone: TextPhone,
    private val sender: TextSender,
    private val settings: TextSettings,
    private val store: TextDeskStore,
    private val notices: ToFinishNotices,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val ids: () -> String,
    private val allowed: () -> Boolean = { true },
) {
    // The stored desk is trimmed with recent(clock()) before it is first published, so items that
    // aged out while stopped never reach observers.
    private val _desk = MutableStateFlow(store.load().recent(clock()))
    val desk: StateFlow<TextDesk> = _desk.asStateFlow()

    // Holds the peer that asked for each nonce; send adds the entry, and it is removed on a failed
    // handoff or on a Delivered or Failed status.
    private val senders = mutableMapOf<String, Fingerprint>()
    // Null while reading is off or before a first position is taken.
    private var cursor: TextCursor? = null
    // Tail of the job chain built by enqueue; each new job joins it before running.
    private var last: Job? = null
    // Kept so close can cancel both the session observer and the message handler.
    private val registrations: List<LinkRegistration>
    // Time of the last desk update, used to decide when a retention sweep is due.
    private var swept: Long? = null

    init {
        // State, Page, Sent, Photo, Drafts, ToFinishList and Removed are only sent from here, so
        // receiving them does nothing; Draft and Delete are dropped unless allowed() holds.
        registrations = listOf(
            link.observeSessions(object : SessionListener {
                override fun opened(peer: LinkPeer) = greet(peer)
            }),
            link.handle(TextMessages) { from, message ->
                when (message) {
                    is TextMessage.List -> list(from, message.before)
                    is TextMessage.Send -> send(from, message)
                    is TextMessage.GetPhoto -> photo(from, message.id)
                    is TextMessage.Draft -> if (allowed()) drafts(from, listOf(message.draft))
                    is TextMessage.Delete -> if (allowed()) delete(message)
                    is TextMessage.State,
                    is TextMessage.Page,
                    is TextMessage.Sent,
                    is TextMessage.Photo,
                    is TextMessage.Drafts,
                    is TextMessage.ToFinishList,
                    is TextMessage.Removed -> Unit
                }
            },
        )
        // Start following new texts from this launch, not from the oldest history
        // in the phone's messaging store.
        enqueue {
            // If reading is off, the cursor stays null until settingsChanged or forward takes one.
            if (reading()) cursor = box.cursor()
        }
    }

    // The texting app the phone uses, if any.
    fun textingApp(): String? = phone.app()?.first

    // The first page of threads, or nothing while reading is off.
    suspend fun firstPage(): Pair<List<ConversationSummary>, Boolean> {
        // false means there are no further pages.
        if (!reading()) return emptyList<ConversationSummary>() to false
        // A null bound asks for the newest threads, at most 100.
        val (items, more) = box.threads(null, 100)
        return items.map { it.sendable() } to more
    }

    suspend fun history(peer: LinkPeer, request: MessageMessage.History) {
        if (!reading()) return
        // The peer's limit is clamped, so 500 becomes 200 and 0 becomes 1; this runs in the
        // caller's coroutine, not through enqueue.
        val (messages, more) = box.page(request.id, request.before, request.limit.coerceIn(1, 200))
        link.send(peer.fingerprint, MessageMessages,
            MessageMessages.thread(request.id, messages, more, request.before))
    }

    fun settingsChanged() {
        enqueue {
            // An existing cursor is kept while reading stays on, so nothing is skipped or
            // repeated; turning reading off drops it, so turning it back on starts from that
            // moment.
            cursor = if (reading()) cursor ?: box.cursor() else null
            // Every connected peer gets the new state, since the reading and sending flags or the
            // SIM may have changed.
            link.connected.value.forEach { peer ->
                link.send(peer.fingerprint, TextMessages, TextMessage.State(state()))
            }
        }
    }

    // The observer only decides WHEN to look; the cursor decides WHAT is new.
    fun changed() = enqueue {
        if (reading()) forward()
        // Runs even while reading is off, so finished items still settle.
        settle()
    }

    fun status(nonce: String, status: TextStatus, reason: String? = null) {
        // A nonce with no entry, such as one already finished, is ignored.
        val peer = senders[nonce] ?: return
        link.send(peer, TextMessages, TextMessage.Sent(nonce, status, reason))
        // Only Delivered and Failed are final; other statuses keep the entry so later updates
        // still reach the peer.
        if (status == TextStatus.Delivered || status == TextStatus.Failed) senders.remove(nonce)
    }

    fun discardDraft(id: String) {
        val draft = _desk.value.drafts.firstOrNull { it.id == id } ?: return
        // Discarding is an empty-text draft stamped with the current time; with no source peer,
        // the change goes to every connected peer.
        drafts(from = null, incoming = listOf(draft.copy(text = "", updated = clock())))
    }

    fun cancelToFinish(id: String) {
        // The notice is cleared and the desk updated before the new list is broadcast.
        notices.clear(id)
        updateDesk { it.copy(toFinish = it.toFinish.filterNot { item -> item.id == id }) }
        sendToFinish()
    }

    fun clear() {
        // Notices are cleared before the reset, because the reset desk no longer holds their ids.
        _desk.value.toFinish.forEach { notices.clear(it.id) }
        updateDesk { TextDesk() }
    }

    fun close() = registrations.forEach { it.cancel() }

    private fun greet(peer: LinkPeer) = enqueue {
        // State always goes out; drafts and to-finish items follow only when allowed.
        link.send(peer.fingerprint, TextMessages, TextMessage.State(state()))
        if (!allowed()) return@enqueue
        link.send(peer.fingerprint, TextMessages, TextMessage.Drafts(_desk.value.drafts))
        link.send(peer.fingerprint, TextMessages, TextMessage.ToFinishList(_desk.value.toFinish))
    }

    // Each needs both its own setting and allowed().
    private fun reading() = settings.reading() && allowed()
    private fun sending() = settings.sending() && allowed()
    private fun state(): TextsState {
        val app = phone.app()
        val sims = phone.sims()
        val reading = reading()
        val sending = sending()
        // Without a saved choice, a phone's only SIM is the default.
        val sim = settings.sim() ?: sims.singleOrNull()?.id
        return TextsState(reading, sending, sims, sim, app?.first, app?.second)
    }

    private fun list(peer: LinkPeer, before: Long) = enqueue {
        if (!reading()) return@enqueue
        // before continues paging from where the peer's last page ended.
        val (items, more) = box.threads(before, 100)
        link.send(peer.fingerprint, TextMessages, TextMessage.Page(items.map { it.sendable() }, more))
    }

    private fun send(peer: LinkPeer, request: TextMessage.Send) {
        fun answer(status: TextStatus, reason: String? = null) =
            link.send(peer.fingerprint, TextMessages, TextMessage.Sent(request.nonce, status, reason))
        if (!sending()) {
            answer(TextStatus.Failed, "sending-off")
            return
        }
        // Recorded before the handoff so a status reported during sender.send can still find the
        // peer.
        senders[request.nonce] = peer.fingerprint
        val order = TextSend(
            nonce = request.nonce,
            address = request.address,
            text = request.text,
            // A line chosen for this one text wins over the default line.
            sim = request.sim ?: settings.sim(),
        )
        // A refused handoff drops the nonce and answers Failed with "not-sent".
        if (sender.send(order)) answer(TextStatus.Sending) else {
            senders.remove(request.nonce)
            answer(TextStatus.Failed, "not-sent")
        }
    }

    private fun photo(peer: LinkPeer, id: String) = enqueue {
        // With reading off the peer still gets an answer, carrying a null photo.
        link.send(peer.fingerprint, TextMessages, TextMessages.photo(id, if (reading()) box.photo(id) else null))
    }

    private fun drafts(from: LinkPeer?, incoming: List<TextDraft>) {
        // Drafts not newer than the stored ones stop here, so an echoed draft does not circulate
        // again.
        val news = TextDrafts.newerThan(incoming, _desk.value.drafts)
        if (news.isEmpty()) return
        updateDesk { it.withDrafts(news) }
        // The peer that sent the draft is skipped; a local discard has no source and reaches all
        // peers.
        link.connected.value.filter { it != from }.forEach { peer ->
            news.forEach { link.send(peer.fingerprint, TextMessages, TextMessage.Draft(it)) }
        }
    }

    private fun delete(request: TextMessage.Delete) {
        // A repeated request for the same conversation and the same messages is ignored.
        if (_desk.value.toFinish.any {
            it.conversation == request.id && it.messages == request.messages
        }) return
        val item = ToFinish(ids(), request.id, request.messages,
            request.title, request.snippet, request.address, clock())
        updateDesk { it.asked(item) }
        notices.show(item)
        sendToFinish()
    }

    private suspend fun forward() {
        // A missing cursor is taken now, so forwarding begins at the current point rather than at
        // older history.
        val from = cursor ?: box.cursor().also { cursor = it }
        val (added, next) = box.since(from)
        // The cursor moves before anything is sent, so the same messages are not forwarded twice.
        cursor = next
        for ((id, messages) in added) {
            // Empty batches and threads that can no longer be looked up are skipped.
            if (messages.isEmpty()) continue
            val summary = box.thread(id) ?: continue
            val message = MessageMessages.new(summary.sendable(), messages)
            link.connected.value.forEach { peer ->
                link.send(peer.fingerprint, MessageMessages, message)
            }
        }
    }

    // A to-finish item is done once its messages are gone from the phone; every
    // connected peer then learns of the removal.
    private suspend fun settle() {
        // An item is done once box.exists reports its messages are no longer there.
        val done = _desk.value.toFinish.filterNot { box.exists(it.conversation, it.messages) }
        if (done.isEmpty()) return
        done.forEach { notices.clear(it.id) }
        // A set keeps the id lookup in the filter below quick.
        val ids = done.map { it.id }.toSet()
        updateDesk { it.copy(toFinish = it.toFinish.filterNot { item -> item.id in ids }) }
        sendToFinish()
        done.forEach { item ->
            link.connected.value.forEach { peer ->
                link.send(peer.fingerprint, TextMessages, TextMessage.Removed(item.conversation, item.messages))
            }
            // A summary with no messages refreshes the thread's preview on peers after its
            // messages went away.
            if (item.messages.isNotEmpty()) box.thread(item.conversation)?.let { sendSummary(it.sendable()) }
        }
    }

    private fun ConversationSummary.sendable() = copy(
        // Only a thread with a single address can be answered from a peer.
        canReply = sending() && text?.addresses?.size == 1,
    )

    private fun sendSummary(summary: ConversationSummary) {
        val message = MessageMessages.new(summary, emptyList())
        link.connected.value.forEach { peer ->
            link.send(peer.fingerprint, MessageMessages, message)
        }
    }

    private fun sendToFinish() {
        val message = TextMessage.ToFinishList(_desk.value.toFinish)
        link.connected.value.forEach { link.send(it.fingerprint, TextMessages, message) }
    }

    // Applies the change, drops what has aged out, publishes and stores the result.
    private fun updateDesk(change: (TextDesk) -> TextDesk) {
        // Locked because calls come both from handlers and from enqueued coroutines; change,
        // publish and save happen as one step.
        synchronized(this) {
            val now = clock()
            val updated = change(_desk.value).recent(now)
            _desk.value = updated
            store.save(updated)
            // Lets sweep tell when the last rewrite happened.
            swept = now
        }
    }

    // Rewrites the desk only when retention says a sweep is due.
    private fun sweep() {
        val now = clock()
        // Even an unchanged desk goes through recent(now) and is saved again, which drops expired
        // entries.
        if (LocalRetention.due(swept, now)) updateDesk { it }
    }

    private fun enqueue(work: suspend () -> Unit) {
        // Any work is an occasion to drop what has aged out.
        sweep()
        // Each job joins the previous one, so work runs in the order it was enqueued.
        val previous = last; last = scope.launch { previous?.join(); work() }
    }
}
