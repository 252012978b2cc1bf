/*
 * Carries one conversation notification's messages, optional action ids and avatars.
 */
package now.getlinked.messages.domain

data class MessageNotification(
    val notificationKey: String,
    val app: String,
    val appName: String,
    val conversationKey: String,
    val title: String,
    val group: Boolean,
    val messages: List<ChatMessage>,
    val replyAction: Int? = null,
    val avatar: String? = null,
    val senderAvatars: Map<String, String> = emptyMap(),
    val markReadAction: Int? = null,
) {
    /**
     * Recomputed on each access from app and conversationKey through Conversation.idOf.
     */
    val conversationId: String get() = Conversation.idOf(app, conversationKey)
}
