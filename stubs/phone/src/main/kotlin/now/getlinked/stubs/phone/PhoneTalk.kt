// Phone stand-in: texts and calls, answered from PhoneState with 002's codecs. A text the Mac sends joins its thread
// (or starts one) and comes back as msg.new; a dialled number becomes an ongoing call and a call-log entry.
package now.getlinked.stubs.phone

import kotlinx.coroutines.CoroutineScope
import now.getlinked.calls.domain.AudioRoute
import now.getlinked.calls.domain.AudioRouteKind
import now.getlinked.calls.domain.CallAction
import now.getlinked.calls.domain.CallBookMessage
import now.getlinked.calls.domain.CallBookMessages
import now.getlinked.calls.domain.CallMessage
import now.getlinked.calls.domain.CallMessages
import now.getlinked.calls.domain.CallState
import now.getlinked.calls.domain.PhoneCall
import now.getlinked.calls.domain.RecentCall
import now.getlinked.calls.domain.RecentCallKind
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.Conversation
import now.getlinked.messages.domain.ConversationSummary
import now.getlinked.messages.domain.MessageMessage
import now.getlinked.messages.domain.MessageMessages
import now.getlinked.messages.domain.Sim
import now.getlinked.messages.domain.TextAddress
import now.getlinked.messages.domain.TextDrafts
import now.getlinked.messages.domain.TextMessage
import now.getlinked.messages.domain.TextMessages
import now.getlinked.messages.domain.TextStatus
import now.getlinked.messages.domain.TextsState
import now.getlinked.messages.domain.TextThread as WireThread

private const val TEXT_APP = "org.example.messaging"
private const val TEXT_APP_NAME = "Messages"
private const val DIALER = "org.example.dialer"

/** msg.*: the text threads as conversations, their history, texts sent from the Mac, drafts and deletions. */
object MessagesFeature : PhoneFeature {
    override val offers = listOf(MessageMessages.FEATURE)

    private fun TextThread.summary(state: PhoneState) = ConversationSummary(
        Conversation.textId(id), TEXT_APP, TEXT_APP_NAME, state.nameOf(address) ?: address, last = texts.lastOrNull(),
        count = texts.count { !it.fromMe && it.time > readTo }, canReply = true, text = WireThread(listOf(address)), textingApp = true,
    )

    private fun thread(state: PhoneState, id: String) = state.threads.firstOrNull { Conversation.textId(it.id) == id }

    private fun LinkChannel.conversations(to: Fingerprint, state: PhoneState) =
        MessageMessages.conversations(state.threads.map { it.summary(state) }.sortedByDescending { it.last?.time ?: 0L })
            .forEach { send(to, MessageMessages, it) }

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        state.commands["text"] = { line -> append(link, state, line.substringBefore(' '), line.substringAfter(' '), fromMe = false) }
        return listOf(
        link.onOpen { peer ->
            val texts = TextsState(reading = true, sending = true, sims = listOf(Sim(1, "SIM 1")), defaultSim = 1, app = TEXT_APP, appName = TEXT_APP_NAME)
            link.send(peer.fingerprint, TextMessages, TextMessage.State(texts))
            link.conversations(peer.fingerprint, state)
            link.send(peer.fingerprint, TextMessages, TextMessage.Drafts(state.drafts))
        },
        link.handle(MessageMessages) { peer, message ->
            when (message) {
                is MessageMessage.History -> {
                    val older = thread(state, message.id)?.texts.orEmpty().filter { message.before == null || it.time < message.before!! }
                    val page = older.takeLast(message.limit.coerceIn(1, MessageMessages.MAX_PAGE))
                    link.send(peer.fingerprint, MessageMessages, MessageMessages.thread(message.id, page, page.size < older.size, message.before))
                }
                is MessageMessage.Read -> state.threads { all -> all.map { if (Conversation.textId(it.id) == message.id) it.copy(readTo = it.texts.lastOrNull()?.time ?: 0L) else it } }
                is MessageMessage.Forget -> {
                    state.threads { all -> all.filterNot { Conversation.textId(it.id) == message.id } }
                    link.connected.value.forEach { link.conversations(it.fingerprint, state) }
                }
                is MessageMessage.Reply -> {
                    val thread = thread(state, message.id)
                    if (thread != null) append(link, state, thread.address, message.text)
                    link.send(peer.fingerprint, MessageMessages, MessageMessage.Replied(message.id, message.nonce, thread != null, MessageMessages.UNKNOWN.takeIf { thread == null }))
                }
                else -> Unit
            }
        },
        link.handle(TextMessages) { peer, message ->
            when (message) {
                is TextMessage.Send -> {
                    link.send(peer.fingerprint, TextMessages, TextMessage.Sent(message.nonce, TextStatus.Sending))
                    append(link, state, message.address, message.text)
                    log("Phone: text to ${message.address} sent for ${peer.name}")
                    link.send(peer.fingerprint, TextMessages, TextMessage.Sent(message.nonce, TextStatus.Delivered))
                }
                is TextMessage.List -> {
                    val older = state.threads.map { it.summary(state) }.filter { (it.last?.time ?: 0L) < message.before }.sortedByDescending { it.last?.time ?: 0L }
                    link.send(peer.fingerprint, TextMessages, TextMessage.Page(older.take(TextMessages.MAX_PAGE), older.size > TextMessages.MAX_PAGE))
                }
                is TextMessage.GetPhoto -> link.send(peer.fingerprint, TextMessages, TextMessages.photo(message.id, null))
                is TextMessage.Draft -> {
                    val news = TextDrafts.newerThan(listOf(message.draft), state.drafts)
                    if (news.isNotEmpty()) {
                        state.drafts(TextDrafts.merge(state.drafts, news))
                        link.connected.value.filter { it != peer }.forEach { other -> news.forEach { link.send(other.fingerprint, TextMessages, TextMessage.Draft(it)) } }
                    }
                }
                is TextMessage.Delete -> {
                    state.threads { all ->
                        all.mapNotNull { t ->
                            if (Conversation.textId(t.id) != message.id) t
                            else if (message.messages.isEmpty()) null else t.copy(texts = t.texts.filterNot { it.id in message.messages })
                        }
                    }
                    log("Phone: deleted in ${message.id}, asked by ${peer.name}")
                    link.tell(TextMessages, TextMessage.Removed(message.id, message.messages))
                }
                else -> Unit
            }
        },
        )
    }

    /** The phone sends [text] to [address] (or, not [fromMe], gets it from there): it joins that number's thread, or
     * starts one, and every Mac gets it as new. */
    private fun append(link: LinkChannel, state: PhoneState, address: String, text: String, fromMe: Boolean = true) {
        val now = System.currentTimeMillis()
        var joined: TextThread? = null
        state.threads { all ->
            val old = all.firstOrNull { TextAddress.same(it.address, address) } ?: TextThread((all.maxOfOrNull { it.id } ?: 0) + 1, address, emptyList(), 0)
            val id = "${old.id}.${old.texts.size + 1}"
            val sent = if (fromMe) ChatMessage(text = text, time = now, fromMe = true, id = id, status = TextStatus.Delivered)
            else ChatMessage(state.nameOf(address) ?: address, text, now, id = id)
            val thread = old.copy(texts = old.texts + sent, readTo = if (fromMe) now else old.readTo)
            joined = thread
            all.filterNot { it.id == thread.id } + thread
        }
        val thread = joined ?: return
        link.tell(MessageMessages, MessageMessages.new(thread.summary(state), listOf(thread.texts.last())))
    }
}

/** call.*: the call log and contacts on call.sync, call.dial places a call that stays ongoing until hung up. */
object CallsFeature : PhoneFeature {
    override val offers = listOf(CallMessages.FEATURE, CallBookMessages.FEATURE)

    private val routes = listOf(AudioRoute("earpiece", AudioRouteKind.Phone, "Phone"), AudioRoute("speaker", AudioRouteKind.Speaker, "Speaker"))

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        state.commands["call"] = { number ->
            val now = System.currentTimeMillis()
            val call = PhoneCall(
                "call-$now", DIALER, "Phone", CallState.Ringing, state.nameOf(number) ?: number, number, since = now, routes = routes,
                actions = setOf(CallAction.Answer, CallAction.Decline, CallAction.Silence), cellular = true,
            )
            state.calls { it + call }
            state.recents { listOf(RecentCall(now, number, state.nameOf(number), kind = RecentCallKind.Incoming, time = now)) + it }
            link.tell(CallMessages, CallMessage.Update(call))
        }
        return listOf(
        link.onOpen { peer -> state.calls.forEach { link.send(peer.fingerprint, CallMessages, CallMessage.Update(it)) } },
        link.handle(CallBookMessages) { peer, message ->
            when (message) {
                CallBookMessage.Sync -> {
                    link.send(peer.fingerprint, CallBookMessages, CallBookMessages.recents(state.recents))
                    CallBookMessages.contacts(state.contacts).forEach { link.send(peer.fingerprint, CallBookMessages, it) }
                }
                is CallBookMessage.Dial -> {
                    val ok = message.number.any { it.isDigit() }
                    link.send(peer.fingerprint, CallBookMessages, CallBookMessage.Dialed(message.nonce, ok, CallBookMessages.FAILED.takeIf { !ok }))
                    if (ok) {
                        val now = System.currentTimeMillis()
                        val call = PhoneCall(
                            "call-$now", DIALER, "Phone", CallState.Active, state.nameOf(message.number) ?: message.number, message.number,
                            since = now, route = routes.first().id, routes = routes, actions = setOf(CallAction.HangUp, CallAction.Mute, CallAction.Route), cellular = true,
                        )
                        state.calls { it + call }
                        state.recents { listOf(RecentCall(now, message.number, state.nameOf(message.number), kind = RecentCallKind.Outgoing, time = now)) + it }
                        log("Phone: calling ${message.number}, asked by ${peer.name}")
                        link.tell(CallMessages, CallMessage.Update(call))
                        link.tell(CallBookMessages, CallBookMessages.recents(state.recents))
                    }
                }
                else -> Unit
            }
        },
        link.handle(CallMessages) { _, message ->
            val command = (message as? CallMessage.Command)?.command ?: return@handle
            val call = state.calls.firstOrNull { it.id == command.id } ?: return@handle
            when (command.action) {
                CallAction.HangUp, CallAction.Decline -> {
                    state.calls { all -> all.filterNot { it.id == call.id } }
                    val seconds = (System.currentTimeMillis() - (call.since ?: 0L)) / 1000
                    // A call declined while ringing is logged as declined, or as missed when nobody took it.
                    state.recents { all ->
                        all.map {
                            if ("call-${it.id}" != call.id) it
                            else if (call.state == CallState.Active) it.copy(duration = seconds)
                            else it.copy(kind = if (command.action == CallAction.Decline) RecentCallKind.Declined else RecentCallKind.Missed)
                        }
                    }
                    link.tell(CallMessages, CallMessage.Ended(call.id))
                    link.tell(CallBookMessages, CallBookMessages.recents(state.recents))
                }
                else -> {
                    val changed = when (command.action) {
                        CallAction.Answer -> call.copy(state = CallState.Active, since = System.currentTimeMillis(), route = routes.first().id, actions = setOf(CallAction.HangUp, CallAction.Mute, CallAction.Route))
                        CallAction.Silence -> call.copy(silenced = true)
                        CallAction.Mute -> call.copy(micMuted = command.on ?: !call.micMuted)
                        else -> call.copy(route = routes.firstOrNull { it.id == command.route }?.id ?: call.route)
                    }
                    state.calls { all -> all.map { if (it.id == call.id) changed else it } }
                    link.tell(CallMessages, CallMessage.Update(changed))
                }
            }
        },
        )
    }
}
