package now.getlinked.messages.ports

import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.ConversationSummary

// Saved message history.
interface MessageStore {
    /**
     * Returns a plain list, with no flag for whether older messages remain.
     */
    suspend fun latest(id: String, limit: Int): List<ChatMessage>

    // Returns messages before "before", plus whether more remain.
    suspend fun page(id: String, before: Long?, limit: Int): Pair<List<ChatMessage>, Boolean>

    /**
     * senderAvatars defaults to empty, so callers without avatars can leave it out.
     */
    suspend fun append(
        conversation: StoredConversation,
        messages: List<ChatMessage>,
        senderAvatars: Map<String, String> = emptyMap(),
    )

    // The avatars remembered for a conversation's senders.
    suspend fun senderAvatars(id: String): Map<String, String>

    suspend fun conversations(): List<ConversationSummary>

    /**
     * Nullable, so callers must handle an id with no conversation.
     */
    suspend fun conversation(id: String): ConversationSummary?

    suspend fun forget(id: String)

    // Removes messages older than the cutoff.
    suspend fun deleteBefore(cutoffMs: Long)
}
