package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

/**
 * The Messages block's typed chat messages.
 */
sealed interface MessageMessage {

    /** A page of conversation summaries; [more] says further pages remain. */
    @Serializable
    data class Conversations(
        val items: List<ConversationSummary>,
        val more: Boolean = false,
    ) : MessageMessage

    /** The resolved-avatar map, keyed by id. */
    @Serializable
    data class AvatarList(val avatars: Map<String, String>) : MessageMessage

    /**
     * A newly surfaced conversation with its messages. Carries the resolved avatars needed to render it;
     * empty when none are sent.
     */
    @Serializable
    data class New(
        val conversation: ConversationSummary,
        val messages: List<ChatMessage>,
        val avatars: Map<String, String> = emptyMap(),
    ) : MessageMessage

    /**
     * Fetches a page of a conversation's history, older than [before] when set, capped by [limit].
     */
    @Serializable
    data class History(
        val id: String,
        val before: Long? = null,
        val limit: Int = 200,
    ) : MessageMessage

    /**
     * A page of a conversation's history. [more] says older pages remain. [avatars] holds the resolved
     * avatars for messages on the page; empty when none are needed.
     */
    @Serializable
    data class Thread(
        val id: String,
        val messages: List<ChatMessage>,
        val more: Boolean = false,
        val before: Long? = null,
        val avatars: Map<String, String> = emptyMap(),
    ) : MessageMessage

    /**
     * Appends a reply as the caller to a conversation. The caller mints [nonce], which the matching
     * [Replied] echoes back.
     */
    @Serializable
    data class Reply(
        val id: String,
        val text: String,
        val nonce: String,
    ) : MessageMessage

    /**
     * Confirms (or rejects) a reply. [ok] on success, or [reason] explaining the refusal. Correlation is
     * by [nonce].
     */
    @Serializable
    data class Replied(
        val id: String,
        val nonce: String,
        val ok: Boolean,
        val reason: String? = null,
    ) : MessageMessage

    /** Hides a conversation from the caller's inbox. */
    @Serializable
    data class Forget(val id: String) : MessageMessage

    /** Marks a conversation as read by the caller. */
    @Serializable
    data class Read(val id: String) : MessageMessage
}
