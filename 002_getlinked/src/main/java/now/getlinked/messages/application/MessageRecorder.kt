package now.getlinked.messages.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.Conversation
import now.getlinked.messages.domain.ConversationSummary
import now.getlinked.messages.domain.MessageHistory
import now.getlinked.messages.domain.MessageMessage
import now.getlinked.messages.domain.MessageMessages
import now.getlinked.messages.domain.MessageNotification
import now.getlinked.messages.ports.MessageSettings
import now.getlinked.messages.ports.MessageStore
import now.getlinked.messages.ports.StoredConversation
import now.getlinked.notifications.domain.MessagingApps
import now.getlinked.notifications.ports.NotificationActions
import now.getlinked.notifications.ports.NotificationSettings
import now.getlinked.retention.domain.LocalRetention

/** Records messaging notifications. When one arrives, the newly revealed messages are cached and
 * pushed to connected peers. Nothing is recorded unless messaging is enabled. */
class MessageRecorder(
    private val link: LinkChannel,
    private val store: MessageStore,
    private val actions: NotificationActions,
    private val settings: MessageSettings,
    private val notificationSettings: NotificationSettings,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    /** Optional text relay served alongside the chat apps. Null disables it. */
    private val texts: TextRelay? = null,
    /** Live check that linking is allowed. While false nothing is recorded, even if the messaging
     * setting is on. */
    private val allowed: () -> Boolean = { true },
) {

    // Live in memory rather than on disk. Reply actions are bound to on-screen notifications.
    private data class Live(val notificationKey: String, val replyAction: Int?, val markReadAction: Int? = null)
    private val live = mutableMapOf<String, Live>()

    // Caching runs in posting order. History appends assume it, two posts of one chat in flight at
    // once could interleave, both seeing the same known messages, and duplicate the cache.
    private var last: Job? = null

    // The cache is swept only when retention says it is due, rather than per message. Null forces a
    // sweep on first use.
    private var sweptAt: Long? = null

    /** Whether a posted notification is worth recording at all, settings only, no android types. */
    fun records(app: String): Boolean = enabled() && MessagingApps.isMessaging(app) && app !in notificationSettings.mutedApps

    /** Cache the newly revealed messages of one chat, push them on, and hold the live reply action.
     * Ignored unless [records] allows the app. */
    fun posted(notification: MessageNotification) {
        if (!records(notification.app)) return
        val id = notification.conversationId
        // The held actions are updated at once, not in the queue, so a removal or reply that comes
        // right after this post already sees them.
        live[id] = Live(notification.notificationKey, notification.replyAction, notification.markReadAction)
        // The sweep is queued before this post's append, so old entries are deleted before the new
        // messages are stored.
        sweep()
        enqueue {
            // Dedup against the stored tail only. New arrivals append to the tail, so it is the right
            // window.
            val known = store.latest(id, KNOWN)
            val fresh = MessageHistory.newMessages(known, notification.messages)
            store.append(StoredConversation(id, notification.app, notification.appName, notification.title, notification.group, notification.avatar), fresh, notification.senderAvatars)
            // When nothing is new, the chat details are still stored but nothing is pushed.
            if (fresh.isNotEmpty()) sendNew(id, fresh, senderAvatars = notification.senderAvatars)
        }
    }

    /** A notification was removed. Drop its held actions and re-send the affected chats' summaries
     * so peers see they can no longer be replied to. */
    fun removed(notificationKey: String) {
        // One notification key can back several chats, and all of them lose their actions.
        val chats = live.filterValues { it.notificationKey == notificationKey }.keys
        if (chats.isEmpty()) return
        chats.forEach { live.remove(it) }
        enqueue {
            // This runs after the removal above, so each summary is sent with canReply false.
            // Chats no longer in the store are skipped.
            chats.forEach { id -> summary(id)?.let { sendNew(id, emptyList(), it) } }
        }
    }

    /** Re-send the conversation list to every connected peer. */
    fun resend() {
        // Each peer gets its own queued job.
        link.connected.value.forEach(::sendConversations)
    }

    fun close() {
        registrations.forEach { it.cancel() }
    }

    /** New computer, send the conversation list. Stored history is fetched on demand. */
    private val registrations = listOf(
        link.observeSessions(object : SessionListener { override fun opened(peer: LinkPeer) = sendConversations(peer) }),
        link.handle(MessageMessages) { peer, message ->
            when (message) {
                is MessageMessage.History -> if (allowed()) history(peer, message)
                is MessageMessage.Reply -> reply(peer, message)
                is MessageMessage.Forget -> forget(message.id)
                is MessageMessage.Read -> if (allowed()) read(message.id)
                // We only receive requests from the client. These are sent by this side and ignored here.
                is MessageMessage.Conversations,
                is MessageMessage.New,
                is MessageMessage.AvatarList,
                is MessageMessage.Thread,
                is MessageMessage.Replied,
                    -> Unit
            }
        },
    )

    init {
        sweep()
    }

    private fun sweep() {
        val now = clock()
        if (!LocalRetention.due(sweptAt, now)) return
        // The time is set before the delete runs, so calls made while it is queued do not queue
        // another sweep.
        sweptAt = now
        enqueue { store.deleteBefore(LocalRetention.cutoff(now)) }
    }

    /** Run a cache job after whatever is already queued, so appends keep posting order. */
    private fun enqueue(work: suspend () -> Unit) {
        val prior = last
        // Each job first waits for the one queued before it, so cache work runs one at a time in
        // call order. A job enqueued from inside a running job only waits on it, so there is no
        // deadlock.
        last = scope.launch {
            prior?.join()
            work()
        }
    }

    private fun sendConversations(peer: LinkPeer) = enqueue {
        // The first page of text threads rides along with this list.
        val (threads, more) = texts?.firstPage() ?: (emptyList<ConversationSummary>() to false)
        // A paired peer still learns of text threads even if messaging is disabled.
        if (!enabled() && threads.isEmpty()) return@enqueue
        // Chats of the system texting app are marked as such.
        val sms = texts?.textingApp()
        // Muted apps are filtered again here, so chats already cached for a muted app stop being
        // listed.
        val own = if (!enabled()) emptyList() else store.conversations().filter { it.app !in notificationSettings.mutedApps }.map { withReply(it, sms) }
        // Own chats and text threads are merged, newest first.
        val list = (own + threads).sortedByDescending { it.last?.time ?: 0L }
        for (message in MessageMessages.conversations(list, more)) {
            // Stops sending the remaining pages to this peer after the first failed send.
            if (!link.send(peer.fingerprint, MessageMessages, message)) return@enqueue
        }
    }

    private fun history(peer: LinkPeer, request: MessageMessage.History) = enqueue {
        // Text threads are served by the relay, not the chat store.
        if (Conversation.isText(request.id)) {
            // With no relay, a text thread request gets no answer.
            texts?.history(peer, request)
            return@enqueue
        }
        // Paged from the store, with the requested limit kept within 1..200.
        val (page, more) = store.page(request.id, request.before, request.limit.coerceIn(1, 200))
        link.send(peer.fingerprint, MessageMessages, MessageMessages.thread(request.id, page, more, request.before, store.senderAvatars(request.id)))
    }

    private fun reply(peer: LinkPeer, request: MessageMessage.Reply) {
        val entry = live[request.id]
        val action = entry?.replyAction
        // A reply only goes through while linking is still allowed, otherwise it is refused with its
        // own reason.
        if (!allowed() || entry == null || action == null) {
            // The disallowed reason wins even when the reply action is also missing.
            val reason = if (!allowed()) "not-included" else "no-reply-action"
            link.send(peer.fingerprint, MessageMessages, MessageMessage.Replied(request.id, request.nonce, ok = false, reason = reason))
            return
        }
        actions.perform(entry.notificationKey, action, request.text)
        link.send(peer.fingerprint, MessageMessages, MessageMessage.Replied(request.id, request.nonce, ok = true))

        // Record the sent reply in the cache, timed like incoming messages, so it shows in the thread.
        val mine = ChatMessage(null, request.text, clock(), fromMe = true)
        // The sent reply is cached only for a chat already in the store.
        enqueue {
            val known = store.conversation(request.id) ?: return@enqueue
            val fresh = MessageHistory.newMessages(store.latest(request.id, KNOWN), listOf(mine))
            // Sender avatars are not passed for a sent reply.
            store.append(StoredConversation(known.id, known.app, known.appName, known.title, known.group), fresh)
            if (fresh.isNotEmpty()) sendNew(request.id, fresh)
        }
    }

    /** Invoke the system mark-as-read action on the held notification. Dropped silently when no such
     * action was captured. */
    private fun read(id: String) {
        // No held notification means no action is taken and nothing is sent back.
        val entry = live[id] ?: return
        entry.markReadAction?.let { action -> actions.perform(entry.notificationKey, action, null) }
    }

    /** The user forgot this chat. Drop it from the store and push a fresh list so other computers
     * drop it too. */
    private fun forget(id: String) = enqueue {
        store.forget(id)
        // Each peer's list is queued behind this job, so it is built after the forget completes.
        link.connected.value.forEach(::sendConversations)
    }

    // Needs both the messaging setting and the live linking check.
    private fun enabled(): Boolean = settings.enabled() && allowed()

    /** The cached summary as sent, with reply capability reflecting the held notification. */
    internal suspend fun summary(id: String): ConversationSummary? {
        val stored = store.conversation(id) ?: return null
        return withReply(stored, texts?.textingApp())
    }

    // canReply is true only while a reply action is held for the chat.
    private fun withReply(summary: ConversationSummary, textingApp: String?) = summary.copy(
        canReply = live[summary.id]?.replyAction != null,
        textingApp = summary.app == textingApp,
    )

    /** Push freshly arrived messages plus the refreshed summary to every connected computer. */
    private suspend fun sendNew(
        id: String,
        messages: List<ChatMessage>,
        conversation: ConversationSummary? = null,
        senderAvatars: Map<String, String> = emptyMap(),
    ) {
        // Looked up when the caller did not pass it.
        val summaryToSend = conversation ?: summary(id) ?: return
        // Only the avatars of this batch's senders are sent.
        val senders = messages.mapNotNull { it.sender }.toSet()
        // For example, senders {A} with avatars {A, B} send only A's avatar.
        val inline = senderAvatars.filterKeys { it in senders }
        val push = MessageMessages.new(summaryToSend, messages, inline)
        // A failed send to one peer does not stop the push to the others.
        link.connected.value.forEach { link.send(it.fingerprint, MessageMessages, push) }
    }

    private companion object {
        // The tail window for posting-time dedup.
        const val KNOWN = 100
    }
}
