package now.getlinked.messages.ports

import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.ConversationSummary

// Text history from the phone's message box.
interface TextBox {
    // A page of threads, plus whether more remain.
    suspend fun threads(before: Long?, limit: Int): Pair<List<ConversationSummary>, Boolean>

    /**
     * Nullable, so callers must handle an id the box cannot supply.
     */
    suspend fun thread(id: String): ConversationSummary?

    // Read one thread's messages before "before", plus whether more remain.
    suspend fun page(id: String, before: Long?, limit: Int): Pair<List<ChatMessage>, Boolean>

    // The box's current position.
    suspend fun cursor(): TextCursor

    // Everything newer than the cursor, grouped into conversations.
    // The new cursor covers what was read.
    suspend fun since(cursor: TextCursor): Pair<Map<String, List<ChatMessage>>, TextCursor>

    /**
     * Checks several message ids in one call and answers with a single Boolean.
     */
    suspend fun exists(conversation: String, messages: List<String>): Boolean

    /**
     * Nullable, so callers must handle a thread without a photo.
     */
    suspend fun photo(id: String): String?
}
