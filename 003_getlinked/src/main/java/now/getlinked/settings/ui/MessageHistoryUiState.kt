/*
 * Screen state for message history. Both counts default to null and the delete confirmation
 * defaults to false.
 */
package now.getlinked.settings.ui

data class MessageHistoryUiState(
    val keep: Boolean,
    val apps: List<MessageApp>,
    val messages: Int? = null,
    val conversations: Int? = null,
    val confirmingDelete: Boolean = false,
)
