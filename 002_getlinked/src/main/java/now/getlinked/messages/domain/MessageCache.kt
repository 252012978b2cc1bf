package now.getlinked.messages.domain

import kotlinx.serialization.Serializable
import now.getlinked.retention.domain.LocalRetention

/**
 * A serializable snapshot of conversations, texts and drafts.
 */
@Serializable
data class MessageCache(
    val since: Long,
    val conversations: List<Entry> = emptyList(),
    val texts: Map<String, TextsState> = emptyMap(),
    val drafts: List<KeptDraft> = emptyList(),
) {
    /** A conversation as cached: its messages plus the metadata kept alongside them. */
    @Serializable
    data class Entry(
        val peer: String,
        val deviceName: String,
        val summary: ConversationSummary,
        val messages: List<ChatMessage> = emptyList(),
        val more: Boolean = false,
        val avatars: Map<String, String> = emptyMap(),
        val readUpTo: Long? = null,
        val hiddenUpTo: Long? = null,
        val hiddenMessages: List<String> = emptyList(),
    )

    /**
     * A draft paired with its peer; recent() drops it once its updated time is before the cutoff.
     */
    @Serializable
    data class KeptDraft(
        val peer: String,
        val draft: TextDraft,
    )

    /**
     * Drops everything older than the retention cutoff: a conversation whose last message has aged
     * out is removed entirely rather than emptied.
     */
    fun recent(nowMs: Long): MessageCache {
        /**
         * Computed once so conversations, messages and drafts are all judged against the same
         * instant.
         */
        val cutoff = LocalRetention.cutoff(nowMs)
        /**
         * Only conversations and drafts are trimmed; texts and since carry over unchanged. Times
         * equal to the cutoff count as recent, so a message stamped exactly at the cutoff
         * survives.
         */
        return copy(
            conversations = conversations
                // A conversation without a last message is always kept.
                .filter { (it.summary.last?.time ?: Long.MAX_VALUE) >= cutoff }
                .map { it.copy(messages = it.messages.filter { message -> message.time >= cutoff }) },
            drafts = drafts.filter { it.draft.updated >= cutoff },
        )
    }
}
