package now.getlinked.messages.ui

/** UI state for the messages screen. */
data class MessagesUiState(
    val conversations: List<ConversationRow>,
    val hasConversations: Boolean,
    val search: String = "",
    val apps: List<MessagingAppFilter> = emptyList(),
    val filter: MessagesFilter = MessagesFilter.All,
    val hasCalls: Boolean = false,
    val open: OpenConversation? = null,
    val menuOpen: Boolean = false,
    val unread: Int = 0,
    val textsFrom: String? = null,
    val canNewText: Boolean = false,
    val contextMenu: MessageTarget? = null,
    val deletePrompt: DeletePrompt? = null,
    val newText: NewTextUiState? = null,
)
