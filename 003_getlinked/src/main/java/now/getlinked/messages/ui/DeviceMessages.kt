/*
 * Rows plus an unread count; latest is the first row, or null when the list is empty.
 */
package now.getlinked.messages.ui

data class DeviceMessages(val conversations: List<ConversationRow>, val unread: Int) {
    val latest: ConversationRow?
        get() = conversations.firstOrNull()
}
