package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

/**
 * One message in a chat.
 */
@Serializable
data class ChatMessage(
    val sender: String? = null,
    val text: String,
    val time: Long,
    val fromMe: Boolean = false,
    val id: String? = null,
    val status: TextStatus? = null,
    val photos: List<TextPhoto> = emptyList(), // photo attachments
)
