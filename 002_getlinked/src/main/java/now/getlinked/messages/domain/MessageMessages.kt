package now.getlinked.messages.domain

import kotlin.math.max
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * Wire codec for the messaging feature's control messages, encoded with
 * [linkJson]. Also builds replies that are shrunk until they fit in one frame.
 */
object MessageMessages : MessageCodec<MessageMessage> {
    const val FEATURE = "messages"
    const val CONVERSATIONS = "msg.conversations"
    const val NEW = "msg.new"
    const val HISTORY = "msg.history"
    const val THREAD = "msg.thread"
    const val REPLY = "msg.reply"
    const val REPLIED = "msg.replied"
    const val FORGET = "msg.forget"
    const val AVATARS = "msg.avatars"
    const val READ = "msg.read"

    /** At most this many conversations go into one list. */
    const val MAX_CONVERSATIONS = 300

    /** Largest page of history. */
    const val MAX_PAGE = 200

    /** Reasons carried on an error reply. */
    const val NO_REPLY_ACTION = "no-reply-action"
    const val NOT_INCLUDED = "not-included"
    const val UNKNOWN = "unknown-conversation"

    override val types: List<String> = listOf(
        CONVERSATIONS, NEW, HISTORY, THREAD, REPLY, REPLIED, FORGET, AVATARS, READ,
    )

    /**
     * Every subtype needs its own branch here, because the when must cover them all.
     */
    override fun encode(message: MessageMessage): ControlMessage =
        when (message) {
            is MessageMessage.Conversations -> ControlMessage(CONVERSATIONS, linkJson.encodeToJsonElement(MessageMessage.Conversations.serializer(), message).jsonObject)
            is MessageMessage.New -> ControlMessage(NEW, linkJson.encodeToJsonElement(MessageMessage.New.serializer(), message).jsonObject)
            is MessageMessage.History -> ControlMessage(HISTORY, linkJson.encodeToJsonElement(MessageMessage.History.serializer(), message).jsonObject)
            is MessageMessage.Thread -> ControlMessage(THREAD, linkJson.encodeToJsonElement(MessageMessage.Thread.serializer(), message).jsonObject)
            is MessageMessage.Reply -> ControlMessage(REPLY, linkJson.encodeToJsonElement(MessageMessage.Reply.serializer(), message).jsonObject)
            is MessageMessage.Replied -> ControlMessage(REPLIED, linkJson.encodeToJsonElement(MessageMessage.Replied.serializer(), message).jsonObject)
            is MessageMessage.Forget -> ControlMessage(FORGET, linkJson.encodeToJsonElement(MessageMessage.Forget.serializer(), message).jsonObject)
            is MessageMessage.AvatarList -> ControlMessage(AVATARS, linkJson.encodeToJsonElement(MessageMessage.AvatarList.serializer(), message).jsonObject)
            is MessageMessage.Read -> ControlMessage(READ, linkJson.encodeToJsonElement(MessageMessage.Read.serializer(), message).jsonObject)
        }

    override fun decode(message: ControlMessage): MessageMessage? =
        when (message.type) {
            // A malformed body gives null instead of throwing, just as an unknown type does.
            CONVERSATIONS -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.Conversations.serializer(), message.body) }.getOrNull()
            NEW -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.New.serializer(), message.body) }.getOrNull()
            HISTORY -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.History.serializer(), message.body) }.getOrNull()
            THREAD -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.Thread.serializer(), message.body) }.getOrNull()
            REPLY -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.Reply.serializer(), message.body) }.getOrNull()
            REPLIED -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.Replied.serializer(), message.body) }.getOrNull()
            FORGET -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.Forget.serializer(), message.body) }.getOrNull()
            AVATARS -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.AvatarList.serializer(), message.body) }.getOrNull()
            READ -> runCatching { linkJson.decodeFromJsonElement(MessageMessage.Read.serializer(), message.body) }.getOrNull()
            else -> null
        }

    /**
     * The conversation list as one frame, or, when it does not fit, the rows
     * without avatars in one frame (shedding rows from the end if needed)
     * followed by the avatars batched into further frames.
     */
    fun conversations(items: List<ConversationSummary>, more: Boolean = false): List<MessageMessage> {
        // Rows past the limit are cut silently, and more is not set for them.
        val kept = items.take(MAX_CONVERSATIONS)
        val whole = MessageMessage.Conversations(kept, more)
        if (fits(whole)) return listOf(whole)
        // Avatars are stripped before fitting, so the flags frame carries only row data.
        val flagsOnly = kept.map { it.copy(avatar = null) }
        val flags = fit(flagsOnly) { MessageMessage.Conversations(it, more) }
        // Avatars are batched under a budget slightly below the frame limit;
        // a single avatar over the budget is left out.
        val avatars = mutableListOf(LinkedHashMap<String, String>())
        var weight = 0
        for (item in kept) {
            val bytes = item.avatar ?: continue
            // Cost counts string characters plus 8 per entry. For example, a 10-character id and a
            // 1,000-character avatar cost 1,018.
            val cost = item.id.length + bytes.length + 8
            if (cost > AVATAR_BUDGET) continue
            // A new batch starts whenever the next avatar would push the current one past the
            // budget, so batch order follows row order.
            if (weight + cost > AVATAR_BUDGET) {
                avatars.add(LinkedHashMap())
                weight = 0
            }
            avatars.last()[item.id] = bytes
            weight += cost
        }
        // The first map stays empty when no row has an avatar, so empty batches are filtered out.
        // Avatars come from every kept row, including rows shed from the flags frame.
        return listOf(flags) + avatars.filter { it.isNotEmpty() }.map { MessageMessage.AvatarList(it) }
    }

    /** Size budget for one avatar batch. */
    private const val AVATAR_BUDGET = 1_047_551

    /**
     * A chat opener that fits in one frame. If the whole does not fit, the
     * conversation goes without its avatar and without the avatar map, and
     * messages are shed from the front until it fits.
     */
    fun new(
        conversation: ConversationSummary,
        messages: List<ChatMessage>,
        avatars: Map<String, String> = emptyMap(),
    ): MessageMessage.New {
        val whole = MessageMessage.New(conversation, messages, avatars)
        if (fits(whole)) return whole
        // The shrunken opener drops the conversation avatar and the avatar map, then keeps the
        // tail of the messages.
        return fit(messages, fromEnd = true) {
            MessageMessage.New(conversation.copy(avatar = null), it)
        }
    }

    /**
     * A history page that fits in one frame. Only the avatars of the page's
     * senders go along. If that does not fit, messages are shed from the front
     * and the avatars left out until it fits or is empty; [more] is then set
     * whenever anything was dropped.
     */
    fun thread(
        id: String,
        messages: List<ChatMessage>,
        more: Boolean,
        before: Long?,
        avatars: Map<String, String> = emptyMap(),
    ): MessageMessage.Thread {
        val senders = messages.mapNotNull { it.sender }.toSet()
        // Only avatars of senders on this page are kept. Messages with no sender add nothing.
        val filtered = avatars.filterKeys { it in senders }
        val whole = MessageMessage.Thread(id, messages, more, before, filtered)
        if (fits(whole)) return whole
        var page = messages
        while (true) {
            val attempt = MessageMessage.Thread(
                id, page,
                more = more || page.size < messages.size,
                before = before,
            )
            if (fits(attempt) || page.isEmpty()) return attempt
            // Dropping from the front keeps the last messages of the page.
            page = page.drop(max(1, page.size / 4))
        }
    }

    /**
     * A message fits when its fully encoded frame is at most 1,048,575 bytes. Each check encodes
     * the whole message again, so every shrinking round pays a full encode.
     */
    private fun fits(message: MessageMessage): Boolean =
        encode(message).encode().size <= 1_048_575

    /** [make] a message from the head (or, for [fromEnd], the tail) of the
     * items, shedding until one ships. */
    private fun <T, M : MessageMessage> fit(items: List<T>, fromEnd: Boolean = false, make: (List<T>) -> M): M {
        var kept = items
        while (true) {
            val attempt = make(kept)
            // An empty attempt is returned even if it still does not fit.
            if (fits(attempt) || kept.isEmpty()) return attempt
            // Each round sheds a quarter of what is left, and at least one item, so the loop
            // always ends. For example, 100 items shrink to 75, then 57, then 43. With fromEnd the
            // front is dropped and the tail kept; otherwise the tail is dropped.
            kept = if (fromEnd) kept.drop(max(1, kept.size / 4)) else kept.dropLast(max(1, kept.size / 4))
        }
    }

}
