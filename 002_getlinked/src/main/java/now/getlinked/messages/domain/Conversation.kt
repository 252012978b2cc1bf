package now.getlinked.messages.domain

/**
 * Conversation-id scheme.
 *
 *  - text threads:    `sms/<thread-id>`
 *  - new text target: `sms/new:<address>`
 *  - other chats:     `<app>/<chat-key>`
 */
object Conversation {
    private const val TEXT_PREFIX = "sms/"
    private const val NEW_PREFIX = "new:"

    fun idOf(app: String, key: String) = "$app/$key"
    fun textId(thread: Long) = "$TEXT_PREFIX$thread"
    /**
     * Returns null for non-text ids and for new-text ids, since `new:<address>` never parses as a
     * number.
     */
    fun textThread(id: String): Long? =
        id.removePrefix(TEXT_PREFIX).takeIf { id.startsWith(TEXT_PREFIX) }?.toLongOrNull()
    /** Text id that targets an address rather than a thread. */
    fun newTextId(address: String) = "$TEXT_PREFIX$NEW_PREFIX$address"

    /**
     * Also true for new-text ids.
     */
    fun isText(id: String) = id.startsWith(TEXT_PREFIX)
    fun isNewText(id: String) = id.startsWith(TEXT_PREFIX + NEW_PREFIX)
}
