package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

// One row on the inbox.
@Serializable
data class ConversationSummary(
    val id: String,
    val app: String,
    val appName: String,
    val title: String,
    val group: Boolean = false,
    val last: ChatMessage? = null,
    val count: Int = 0,
    val canReply: Boolean = false,
    val avatar: String? = null,
    val text: TextThread? = null,
    val textingApp: Boolean = false,
)
