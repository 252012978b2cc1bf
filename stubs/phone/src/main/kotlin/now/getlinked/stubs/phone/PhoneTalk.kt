// Phone stand-in: texts, chat-app conversations and calls, answered from PhoneState with 002's codecs. A text or reply
// the Mac sends joins its conversation (or starts one) and comes back as msg.new, a text deleted from the Mac leaves
// as msg.removed followed by its conversation's summary (msg.new); a dialled number becomes an ongoing call and a
// call-log entry.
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
import now.getlinked.notifications.domain.NotificationAction
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationMessage
import now.getlinked.notifications.domain.NotificationMessages

internal const val TEXT_APP = "org.example.messaging"
internal const val TEXT_APP_NAME = "Messages"
internal const val DIALER = "org.example.dialer"

/** msg.*: the text threads and chats as conversations, their history, texts and replies sent from the Mac, drafts and
 * deletions. */
object MessagesFeature : PhoneFeature {
    override val offers = listOf(MessageMessages.FEATURE)

    private fun TextThread.summary(state: PhoneState) = ConversationSummary(
        id, app, state.apps[app] ?: app, address?.let { state.nameOf(it) ?: it } ?: title ?: id, last = texts.lastOrNull(),
        count = texts.count { !it.fromMe && it.time > readTo }, canReply = true, text = address?.let { WireThread(listOf(it)) }, textingApp = app == TEXT_APP,
    )

    private fun thread(state: PhoneState, id: String) = state.threads.firstOrNull { it.id == id }

    /** The text thread with [address], or the id a new one takes. */
    private fun textId(state: PhoneState, address: String) =
        state.threads.firstOrNull { t -> t.address?.let { TextAddress.same(it, address) } == true }?.id
            ?: Conversation.textId((state.threads.mapNotNull { Conversation.textThread(it.id) }.maxOrNull() ?: 0) + 1)

    private fun LinkChannel.conversations(to: Fingerprint, state: PhoneState) =
        MessageMessages.conversations(state.threads.map { it.summary(state) }.sortedByDescending { it.last?.time ?: 0L })
            .forEach { send(to, MessageMessages, it) }

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        state.commands["text"] = { line ->
            val address = line.substringBefore(' ')
            append(link, state, textId(state, address), line.substringAfter(' '), address, from = state.nameOf(address) ?: address)
        }
        // A chat app's message arrives as a messaging notification too, whose reply action answers in the chat.
        state.commands["chat"] = { line ->
            val (app, from, text) = (line.split('|', limit = 3) + listOf("", "")).take(3)
            val id = Conversation.idOf(app, from)
            append(link, state, id, text, from = from)
            val notice = NotificationItem(
                "0|$app|$id", app, state.apps[app] ?: app, from, text, `when` = System.currentTimeMillis(),
                actions = listOf(NotificationAction(0, "Reply", input = true, placeholder = "Reply")), messaging = true,
            )
            state.posted(notice)
            link.tell(NotificationMessages, NotificationMessage.Posted(notice))
        }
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
                        val before = message.before
                        val older = thread(state, message.id)?.texts.orEmpty().filter { before == null || it.time < before }
                        val page = older.takeLast(message.limit.coerceIn(1, MessageMessages.MAX_PAGE))
                        link.send(peer.fingerprint, MessageMessages, MessageMessages.thread(message.id, page, page.size < older.size, message.before))
                    }
                    is MessageMessage.Read -> state.threads { all -> all.map { if (it.id == message.id) it.copy(readTo = it.texts.lastOrNull()?.time ?: 0L) else it } }
                    is MessageMessage.Forget -> {
                        state.threads { all -> all.filterNot { it.id == message.id } }
                        link.connected.value.forEach { link.conversations(it.fingerprint, state) }
                    }
                    is MessageMessage.Reply -> {
                        val thread = thread(state, message.id)
                        if (thread != null) append(link, state, thread.id, message.text)
                        link.send(peer.fingerprint, MessageMessages, MessageMessage.Replied(message.id, message.nonce, thread != null, MessageMessages.UNKNOWN.takeIf { thread == null }))
                    }
                    else -> Unit
                }
            },
            link.handle(TextMessages) { peer, message ->
                when (message) {
                    is TextMessage.Send -> {
                        link.send(peer.fingerprint, TextMessages, TextMessage.Sent(message.nonce, TextStatus.Sending))
                        append(link, state, textId(state, message.address), message.text, message.address)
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
                                if (t.id != message.id) t
                                else if (message.messages.isEmpty()) null else t.copy(texts = t.texts.filterNot { it.id in message.messages })
                            }
                        }
                        log("Phone: deleted in ${message.id}, asked by ${peer.name}")
                        link.tell(TextMessages, TextMessage.Removed(message.id, message.messages))
                        thread(state, message.id)?.let { link.tell(MessageMessages, MessageMessages.new(it.summary(state), emptyList())) }
                    }
                    else -> Unit
                }
            },
        )
    }

    /** [text] joins conversation [id] (started when new, texting [address] for a text thread), sent by the phone or,
     * with [from], received from that sender; every Mac gets it as new. */
    internal fun append(link: LinkChannel, state: PhoneState, id: String, text: String, address: String? = null, from: String? = null) {
        val now = System.currentTimeMillis()
        var joined: TextThread? = null
        state.threads { all ->
            val old = all.firstOrNull { it.id == id }
                ?: TextThread(id, if (Conversation.isText(id)) TEXT_APP else id.substringBefore('/'), emptyList(), 0, address, from.takeUnless { Conversation.isText(id) })
            val message = if (from == null) ChatMessage(text = text, time = now, fromMe = true, id = "$id.$now", status = TextStatus.Delivered.takeIf { old.address != null })
            else ChatMessage(from, text, now, id = "$id.$now")
            val thread = old.copy(texts = old.texts + message, readTo = if (from == null) now else old.readTo)
            joined = thread
            all.filterNot { it.id == id } + thread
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
                "call-$now", DIALER, state.apps.getValue(DIALER), CallState.Ringing, state.nameOf(number) ?: number, number, since = now, routes = routes,
                actions = setOf(CallAction.Answer, CallAction.Decline, CallAction.Silence), cellular = true,
            )
            state.calls { it + call }
            state.recents { listOf(RecentCall(now, number, state.nameOf(number), kind = RecentCallKind.Incoming, time = now)) + it }
            link.tell(CallMessages, CallMessage.Update(call))
        }
        return listOf(
            link.onOpen { peer ->
                link.send(peer.fingerprint, CallMessages, CallMessage.Phone(state.name))
                state.calls.forEach { link.send(peer.fingerprint, CallMessages, CallMessage.Update(it)) }
            },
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
                                "call-$now", DIALER, state.apps.getValue(DIALER), CallState.Active, state.nameOf(message.number) ?: message.number, message.number,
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
