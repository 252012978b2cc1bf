package now.getlinked.messages.ports

// A conversation as saved: just what the store remembers about it.
data class StoredConversation(
    val id: String,
    val app: String,
    val appName: String,
    val title: String,
    val group: Boolean,
    val avatar: String? = null,
)
