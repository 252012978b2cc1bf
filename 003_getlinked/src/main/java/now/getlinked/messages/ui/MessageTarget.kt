/*
 * Names what to act on: a conversation by id, or one message by key.
 */
package now.getlinked.messages.ui

sealed interface MessageTarget {
    data class Conversation(val id: String): MessageTarget
    data class Message(val key: String): MessageTarget
}
