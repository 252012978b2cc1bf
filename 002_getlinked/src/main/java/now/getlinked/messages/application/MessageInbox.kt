package now.getlinked.messages.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.Conversation
import now.getlinked.messages.domain.ConversationSummary
import now.getlinked.messages.domain.MessageCache
import now.getlinked.messages.domain.MessageHistory
import now.getlinked.messages.domain.MessageMessage
import now.getlinked.messages.domain.MessageMessages
import now.getlinked.messages.domain.TextAddress
import now.getlinked.messages.domain.TextDraft
import now.getlinked.messages.domain.TextDrafts
import now.getlinked.messages.domain.TextHiding
import now.getlinked.messages.domain.TextMerge
import now.getlinked.messages.domain.TextMessage
import now.getlinked.messages.domain.TextMessages
import now.getlinked.messages.domain.TextStatus
import now.getlinked.messages.domain.TextThread
import now.getlinked.messages.domain.TextsState
import now.getlinked.messages.domain.ToFinish
import now.getlinked.messages.ports.MessageCacheStore

/**
 * The Mac's client of the phones' messages: the conversations each phone lists (chat apps and text
 * threads), their history, replies, texts sent from here, drafts and what waits on the phone. Kept
 * in [cache] so the inbox shows while a phone is away. [nonce] names each reply and text sent.
 */
class MessageInbox(
    private val link: LinkChannel,
    private val cache: MessageCacheStore,
    private val clock: () -> Long,
    private val nonce: () -> String,
) {
    /** One conversation on one phone. */
    data class Key(val peer: Fingerprint, val id: String)

    /** A conversation as listed by the phone named [deviceName]; [online] while that phone is connected. */
    data class DeviceConversation(
        val key: Key,
        val deviceName: String,
        val summary: ConversationSummary,
        val online: Boolean = false,
    )

    /** A message to show; [nonce] names a text sent from here, so it can be retried. */
    data class ShownMessage(val message: ChatMessage, val nonce: String? = null)

    /** Where the last reply sent through a conversation stands. */
    sealed interface ReplyState {
        data object Sending : ReplyState
        data object Sent : ReplyState
        data class Failed(val reason: String?) : ReplyState
    }

    /** The history read of a conversation; [more] while older pages remain. */
    data class Thread(
        val messages: List<ChatMessage> = emptyList(),
        val more: Boolean = false,
        val loading: Boolean = false,
        val avatars: Map<String, String> = emptyMap(),
    )

    /** A text sent from here that the phone has not yet shown back in its thread. */
    data class Outgoing(val key: Key, val address: String, val sim: Int?, val message: ChatMessage)

    data class State(
        /** Newest first. */
        val conversations: List<DeviceConversation> = emptyList(),
        val threads: Map<Key, Thread> = emptyMap(),
        val replies: Map<Key, ReplyState> = emptyMap(),
        val drafts: Map<Key, TextDraft> = emptyMap(),
        val texts: Map<Fingerprint, TextsState> = emptyMap(),
        val toFinish: Map<Fingerprint, List<ToFinish>> = emptyMap(),
        /** Photos by id, base64. */
        val photos: Map<String, String> = emptyMap(),
        val readUpTo: Map<Key, Long> = emptyMap(),
        val hiddenUpTo: Map<Key, Long> = emptyMap(),
        val hiddenMessages: Map<Key, Set<String>> = emptyMap(),
        /** By nonce. */
        val outgoing: Map<String, Outgoing> = emptyMap(),
    ) {
        /** How many shown conversations have an unread last message. */
        val unread: Int get() = conversations.count { !isHidden(it) && isUnread(it) }

        /** The apps of the conversations, with their names. */
        val apps: Map<String, String> get() = conversations.associate { it.summary.app to it.summary.appName }

        /** Whether the last message came in after the conversation was last read. */
        fun isUnread(conversation: DeviceConversation): Boolean =
            conversation.summary.last?.let { !it.fromMe && it.time > (readUpTo[conversation.key] ?: Long.MIN_VALUE) } == true

        /** Hidden on this Mac until a message newer than the hiding arrives. */
        fun isHidden(conversation: DeviceConversation): Boolean =
            hiddenUpTo[conversation.key]?.let { (conversation.summary.last?.time ?: 0L) <= it } == true

        fun shows(key: Key, message: ChatMessage): Boolean =
            TextHiding.keyOf(message) !in hiddenMessages[key].orEmpty() && message.time > (hiddenUpTo[key] ?: Long.MIN_VALUE)

        /** The messages of [key] with those of its [linked] conversations folded in, and the texts sent from here, oldest first. */
        fun shown(key: Key, linked: List<Key>): List<ShownMessage> {
            val own = threads[key]?.messages.orEmpty().filter { shows(key, it) }
            val notified = linked.flatMap { other -> threads[other]?.messages.orEmpty().filter { shows(other, it) } }
            val sent = outgoing.filterValues { it.key == key }.map { (nonce, out) -> ShownMessage(out.message, nonce) }
            val order = MessageInboxStateShownComparator()
            return (TextMerge.messages(own, notified).map { ShownMessage(it) } + sent)
                .sortedWith { a, b -> order.compare(a.message, b.message) }
        }
    }

    /** What the cache held at start. */
    private val stored: MessageCache? = cache.load()?.recent(clock())
    private val since = stored?.since ?: clock()

    private val mutableState = MutableStateFlow(loaded())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /** Conversations whose history was asked for in the current session of their phone. */
    private val fetched = mutableSetOf<Key>()
    private val photosAsked = mutableSetOf<String>()

    private val registrations = listOf(
        link.handle(MessageMessages) { peer, message -> received(peer, message) },
        link.handle(TextMessages) { peer, message -> received(peer, message) },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) = change { it }
            override fun closed(peer: LinkPeer) {
                synchronized(this@MessageInbox) { fetched.removeAll { it.peer == peer.fingerprint } }
                change { it }
            }
        }),
    )

    /** Asks the phone for the history of [key], once per session of that phone. */
    fun open(key: Key) {
        if (Conversation.isNewText(key.id) || !synchronized(this) { fetched.add(key) }) return
        if (!link.send(key.peer, MessageMessages, MessageMessage.History(key.id, limit = MessageMessages.MAX_PAGE))) {
            synchronized(this) { fetched.remove(key) }
            return
        }
        change { it.copy(threads = it.threads + (key to (it.threads[key] ?: Thread()).copy(loading = true))) }
    }

    /** Asks for the page before the oldest message held. */
    fun loadOlder(key: Key) {
        val thread = state.value.threads[key]?.takeIf { it.more && !it.loading } ?: return
        val before = thread.messages.minOfOrNull { it.time }
        if (link.send(key.peer, MessageMessages, MessageMessage.History(key.id, before, MessageMessages.MAX_PAGE))) {
            change { it.copy(threads = it.threads + (key to thread.copy(loading = true))) }
        }
    }

    /** Marks [key] read here, and on the phone. */
    fun markRead(key: Key) {
        val last = state.value.conversations.firstOrNull { it.key == key }?.summary?.last ?: return
        change { it.copy(readUpTo = it.readUpTo + (key to last.time)) }
        link.send(key.peer, MessageMessages, MessageMessage.Read(key.id))
    }

    fun markAllRead() {
        val current = state.value
        current.conversations.filter(current::isUnread).forEach { markRead(it.key) }
    }

    fun askPhoto(peer: Fingerprint, id: String) {
        if (id in state.value.photos || !synchronized(this) { photosAsked.add(id) }) return
        if (!link.send(peer, TextMessages, TextMessage.GetPhoto(id))) synchronized(this) { photosAsked.remove(id) }
    }

    /** Asks the phone to drop [key] from what it lists, and drops it here. */
    fun forget(key: Key) {
        link.send(key.peer, MessageMessages, MessageMessage.Forget(key.id))
        change { state -> state.copy(conversations = state.conversations.filterNot { it.key == key }, threads = state.threads - key) }
    }

    /** Hides [key] on this Mac until a newer message arrives. */
    fun hide(key: Key) = change { state ->
        val last = state.conversations.firstOrNull { it.key == key }?.summary?.last?.time ?: clock()
        state.copy(hiddenUpTo = state.hiddenUpTo + (key to last))
    }

    /** Hides one message of [key] on this Mac. */
    fun hide(key: Key, message: ChatMessage) = change {
        it.copy(hiddenMessages = it.hiddenMessages + (key to it.hiddenMessages[key].orEmpty() + TextHiding.keyOf(message)))
    }

    /** Asks the phone to delete the text thread [key], or only [messages] of it; the phone's user confirms. */
    fun deleteOnPhone(key: Key, messages: List<ChatMessage> = emptyList()) {
        val summary = state.value.conversations.firstOrNull { it.key == key }?.summary ?: return
        val snippet = (messages.lastOrNull() ?: summary.last)?.text.orEmpty()
        link.send(key.peer, TextMessages, TextMessage.Delete(key.id, messages.mapNotNull { it.id }, summary.title, snippet, summary.text?.addresses?.singleOrNull()))
    }

    /** Keeps [text] as the draft of [key]. */
    fun draft(key: Key, text: String, title: String) = change {
        it.copy(drafts = it.drafts + (key to TextDraft(key.id, title, text, clock())))
    }

    /** Shares the draft of [key] with its phone. */
    fun pushDraft(key: Key) {
        val draft = state.value.drafts[key] ?: return
        link.send(key.peer, TextMessages, TextMessage.Draft(draft))
    }

    /** Sends [text] as a text to the one address of [key], through [sim] when given. */
    fun sendText(key: Key, text: String, sim: Int?) {
        val address = addressOf(key) ?: return
        send(nonce(), Outgoing(key, address, sim, ChatMessage(text = text, time = clock(), fromMe = true, status = TextStatus.Sending)))
    }

    /** Sends again the text sent as [nonce]. */
    fun retry(nonce: String) {
        val out = state.value.outgoing[nonce] ?: return
        send(nonce, out.copy(message = out.message.copy(time = clock(), status = TextStatus.Sending)))
    }

    /** Replies to a chat-app conversation through the phone's notification. */
    fun reply(key: Key, text: String) {
        val nonce = nonce()
        val sent = link.send(key.peer, MessageMessages, MessageMessage.Reply(key.id, text, nonce))
        change { it.copy(replies = it.replies + (key to if (sent) ReplyState.Sending else ReplyState.Failed(OFFLINE))) }
    }

    /**
     * The text thread on [deviceFingerprint] with [peer], the address; when there is none yet, a new
     * one is listed under [contactName] until the phone shows the first text back.
     */
    fun threadFor(deviceFingerprint: Fingerprint, deviceName: String, peer: String, contactName: String): Key {
        val current = state.value
        current.conversations.firstOrNull {
            it.key.peer == deviceFingerprint && !it.summary.group &&
                it.summary.text?.addresses?.singleOrNull()?.let { address -> TextAddress.same(address, peer) } == true
        }?.let { return it.key }
        val key = Key(deviceFingerprint, Conversation.newTextId(peer))
        val phone = current.texts[deviceFingerprint]
        val summary = ConversationSummary(
            key.id, phone?.app.orEmpty(), phone?.appName.orEmpty(), contactName,
            canReply = true, text = TextThread(listOf(peer)), textingApp = true,
        )
        change { state ->
            if (state.conversations.any { it.key == key }) state
            else state.copy(conversations = state.conversations + DeviceConversation(key, deviceName, summary))
        }
        return key
    }

    /** Keeps only what belongs to [peers]. */
    fun retain(peers: Set<Fingerprint>) = change { state ->
        state.copy(
            conversations = state.conversations.filter { it.key.peer in peers },
            threads = state.threads.filterKeys { it.peer in peers },
            replies = state.replies.filterKeys { it.peer in peers },
            drafts = state.drafts.filterKeys { it.peer in peers },
            texts = state.texts.filterKeys { it in peers },
            toFinish = state.toFinish.filterKeys { it in peers },
            readUpTo = state.readUpTo.filterKeys { it.peer in peers },
            hiddenUpTo = state.hiddenUpTo.filterKeys { it.peer in peers },
            hiddenMessages = state.hiddenMessages.filterKeys { it.peer in peers },
            outgoing = state.outgoing.filterValues { it.key.peer in peers },
        )
    }

    /** A phone came back under a new fingerprint: its conversations move with it. */
    fun move(old: Fingerprint, new: Fingerprint) = change { state ->
        fun Key.moved() = if (peer == old) copy(peer = new) else this
        fun <V> Map<Key, V>.moved() = mapKeys { it.key.moved() }
        fun <V> Map<Fingerprint, V>.renamed() = mapKeys { if (it.key == old) new else it.key }
        state.copy(
            conversations = state.conversations.map { it.copy(key = it.key.moved()) },
            threads = state.threads.moved(),
            replies = state.replies.moved(),
            drafts = state.drafts.moved(),
            texts = state.texts.renamed(),
            toFinish = state.toFinish.renamed(),
            readUpTo = state.readUpTo.moved(),
            hiddenUpTo = state.hiddenUpTo.moved(),
            hiddenMessages = state.hiddenMessages.moved(),
            outgoing = state.outgoing.mapValues { it.value.copy(key = it.value.key.moved()) },
        )
    }

    fun close() {
        registrations.forEach { it.cancel() }
        cache.save(cached(state.value))
    }

    private fun received(peer: LinkPeer, message: MessageMessage) {
        val fp = peer.fingerprint
        when (message) {
            is MessageMessage.Conversations -> change { state ->
                val listed = message.items.map { it.id }.toSet()
                // The list replaces what the phone listed before; new texts not yet sent stay.
                val kept = state.copy(conversations = state.conversations.filterNot {
                    it.key.peer == fp && it.key.id !in listed && !Conversation.isNewText(it.key.id)
                })
                message.items.fold(kept) { s, item -> listed(s, peer, item) }
            }
            is MessageMessage.AvatarList -> change { state ->
                state.copy(conversations = state.conversations.map {
                    val avatar = message.avatars[it.key.id]
                    if (it.key.peer == fp && avatar != null) it.copy(summary = it.summary.copy(avatar = avatar)) else it
                })
            }
            is MessageMessage.New -> change { state ->
                val key = Key(fp, message.conversation.id)
                val arrived = message.messages.sortedWith(MessageInboxNewLambdaComparator())
                val thread = state.threads[key] ?: Thread()
                val fresh = MessageHistory.newMessages(thread.messages, arrived)
                // A text shown back by the phone is no longer waiting here.
                val echoed = state.outgoing.filterValues { out ->
                    out.key.peer == fp && arrived.any { it.fromMe && it.text == out.message.text } &&
                        (out.key == key || message.conversation.text?.addresses?.any { TextAddress.same(it, out.address) } == true)
                }.keys
                upsert(state, peer, message.conversation).let { moved ->
                    moved.copy(
                        threads = moved.threads + (key to thread.copy(messages = thread.messages + fresh, avatars = thread.avatars + message.avatars)),
                        outgoing = moved.outgoing - echoed,
                    )
                }
            }
            is MessageMessage.Thread -> change { state ->
                val key = Key(fp, message.id)
                val held = state.threads[key] ?: Thread()
                val page = message.messages.sortedWith(MessageInboxThreadLambdaComparator())
                val messages = (MessageHistory.newMessages(held.messages, page) + held.messages).sortedWith(MessageInboxThreadLambdaComparator())
                state.copy(threads = state.threads + (key to Thread(messages, message.more, false, held.avatars + message.avatars)))
            }
            is MessageMessage.Replied -> change {
                it.copy(replies = it.replies + (Key(fp, message.id) to if (message.ok) ReplyState.Sent else ReplyState.Failed(message.reason)))
            }
            is MessageMessage.History, is MessageMessage.Reply, is MessageMessage.Forget, is MessageMessage.Read -> Unit
        }
    }

    private fun received(peer: LinkPeer, message: TextMessage) {
        val fp = peer.fingerprint
        when (message) {
            is TextMessage.State -> change { it.copy(texts = it.texts + (fp to message.state)) }
            is TextMessage.Page -> change { state -> message.items.fold(state) { s, item -> listed(s, peer, item) } }
            is TextMessage.Sent -> change { state ->
                val out = state.outgoing[message.nonce]?.takeIf { it.key.peer == fp } ?: return@change state
                state.copy(outgoing = state.outgoing + (message.nonce to out.copy(message = out.message.copy(status = message.status))))
            }
            is TextMessage.Photo -> message.photo?.let { photo -> change { it.copy(photos = it.photos + (message.id to photo)) } }
            is TextMessage.Draft -> drafts(fp, listOf(message.draft))
            is TextMessage.Drafts -> drafts(fp, message.drafts)
            is TextMessage.ToFinishList -> change { it.copy(toFinish = it.toFinish + (fp to message.items)) }
            is TextMessage.Removed -> change { state ->
                val key = Key(fp, message.id)
                if (message.messages.isEmpty()) state.copy(conversations = state.conversations.filterNot { it.key == key }, threads = state.threads - key)
                else state.copy(threads = state.threads.mapValues { (k, thread) ->
                    if (k == key) thread.copy(messages = thread.messages.filterNot { it.id in message.messages }) else thread
                })
            }
            is TextMessage.List, is TextMessage.Send, is TextMessage.GetPhoto, is TextMessage.Delete -> Unit
        }
    }

    /** A conversation from a listing: what was already there counts as read. */
    private fun listed(state: State, peer: LinkPeer, summary: ConversationSummary): State {
        val key = Key(peer.fingerprint, summary.id)
        val read = summary.last?.time?.takeIf { key !in state.readUpTo }
        return upsert(state, peer, summary).let { if (read == null) it else it.copy(readUpTo = it.readUpTo + (key to read)) }
    }

    /** Adds or replaces a conversation; a text thread takes over the new text to its address. */
    private fun upsert(state: State, peer: LinkPeer, summary: ConversationSummary): State {
        val key = Key(peer.fingerprint, summary.id)
        val address = summary.text?.addresses?.singleOrNull()
        val started = state.conversations.firstOrNull {
            it.key.peer == key.peer && Conversation.isNewText(it.key.id) && address != null &&
                TextAddress.same(it.key.id.removePrefix(Conversation.newTextId("")), address)
        }?.key
        val entry = DeviceConversation(key, peer.name, summary)
        return state.copy(
            conversations = state.conversations.filterNot { it.key == key || it.key == started } + entry,
            drafts = if (started == null) state.drafts else state.drafts.mapKeys { if (it.key == started) key else it.key },
            outgoing = if (started == null) state.outgoing else state.outgoing.mapValues { if (it.value.key == started) it.value.copy(key = key) else it.value },
        )
    }

    private fun drafts(peer: Fingerprint, incoming: List<TextDraft>) = change { state ->
        val own = state.drafts.filterKeys { it.peer == peer }.values.toList()
        state.copy(drafts = state.drafts + TextDrafts.merge(own, incoming).associateBy { Key(peer, it.id) })
    }

    private fun send(nonce: String, out: Outgoing) {
        val sent = link.send(out.key.peer, TextMessages, TextMessage.Send(nonce, out.address, out.message.text, out.sim))
        val message = if (sent) out.message else out.message.copy(status = TextStatus.Failed)
        change { it.copy(outgoing = it.outgoing + (nonce to out.copy(message = message))) }
    }

    private fun addressOf(key: Key): String? =
        if (Conversation.isNewText(key.id)) key.id.removePrefix(Conversation.newTextId(""))
        else state.value.conversations.firstOrNull { it.key == key }?.summary?.text?.addresses?.singleOrNull()

    /** Applies [update], marks who is online, sorts newest first, publishes and keeps it. */
    private fun change(update: (State) -> State) {
        val saved = synchronized(this) {
            val online = link.connected.value.map { it.fingerprint }.toSet()
            val next = update(mutableState.value).let { state ->
                state.copy(conversations = state.conversations
                    .map { it.copy(online = it.key.peer in online) }
                    .sortedWith(MessageInboxSortedDescendingComparator()))
            }
            mutableState.value = next
            cached(next)
        }
        cache.save(saved)
    }

    private fun loaded(): State {
        val stored = stored ?: return State()
        val entries = stored.conversations.map { it to Key(Fingerprint(it.peer), it.summary.id) }
        return State(
            conversations = entries.map { (entry, key) -> DeviceConversation(key, entry.deviceName, entry.summary) }
                .sortedWith(MessageInboxSortedDescendingComparator()),
            threads = entries.associate { (entry, key) -> key to Thread(entry.messages, entry.more, false, entry.avatars) },
            drafts = stored.drafts.associate { Key(Fingerprint(it.peer), it.draft.id) to it.draft },
            texts = stored.texts.mapKeys { Fingerprint(it.key) },
            readUpTo = entries.mapNotNull { (entry, key) -> entry.readUpTo?.let { key to it } }.toMap(),
            hiddenUpTo = entries.mapNotNull { (entry, key) -> entry.hiddenUpTo?.let { key to it } }.toMap(),
            hiddenMessages = entries.filter { it.first.hiddenMessages.isNotEmpty() }
                .associate { (entry, key) -> key to entry.hiddenMessages.toSet() },
        )
    }

    private fun cached(state: State): MessageCache = MessageCache(
        since = since,
        conversations = state.conversations.filterNot { Conversation.isNewText(it.key.id) }.map {
            val thread = state.threads[it.key]
            MessageCache.Entry(
                it.key.peer.value, it.deviceName, it.summary, thread?.messages.orEmpty(), thread?.more ?: false,
                thread?.avatars.orEmpty(), state.readUpTo[it.key], state.hiddenUpTo[it.key], state.hiddenMessages[it.key].orEmpty().toList(),
            )
        },
        texts = state.texts.mapKeys { it.key.value },
        drafts = state.drafts.map { (key, draft) -> MessageCache.KeptDraft(key.peer.value, draft) },
    )

    private companion object {
        /** The reason a reply failed when the phone could not be reached. */
        const val OFFLINE = "offline"
    }
}
