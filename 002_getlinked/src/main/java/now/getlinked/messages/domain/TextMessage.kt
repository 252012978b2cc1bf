/*
 * Defines the closed set of text-message payloads as data class variants of one sealed interface,
 * so kotlinx.serialization can encode and decode them by subtype. Send and Sent share a nonce
 * field.
 */
package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

@Serializable
sealed interface TextMessage {
    @Serializable data class State(val state: TextsState) : TextMessage

    @Serializable data class List(val before: Long) : TextMessage

    /**
     * Collections are written as kotlin.collections.List because the nested List class shadows the
     * standard name inside this interface; more is false when omitted.
     */
    @Serializable
    data class Page(
        val items: kotlin.collections.List<ConversationSummary>,
        val more: Boolean = false,
    ) : TextMessage

    /**
     * sim is optional and stays null when not given.
     */
    @Serializable
    data class Send(
        val nonce: String,
        val address: String,
        val text: String,
        val sim: Int? = null,
    ) : TextMessage

    @Serializable
    data class Sent(
        val nonce: String,
        val status: TextStatus,
        val reason: String? = null,
    ) : TextMessage

    @Serializable data class GetPhoto(val id: String) : TextMessage

    @Serializable
    data class Photo(val id: String, val photo: String? = null) : TextMessage

    @Serializable data class Draft(val draft: TextDraft) : TextMessage

    @Serializable data class Drafts(val drafts: kotlin.collections.List<TextDraft>) : TextMessage

    /**
     * Only id and title must be supplied; the other fields fall back to their defaults.
     */
    @Serializable
    data class Delete(
        val id: String,
        val messages: kotlin.collections.List<String> = emptyList(),
        val title: String,
        val snippet: String = "",
        val address: String? = null,
    ) : TextMessage

    @Serializable
    data class ToFinishList(val items: kotlin.collections.List<ToFinish>) : TextMessage

    @Serializable
    data class Removed(val id: String, val messages: kotlin.collections.List<String> = emptyList()) :
        TextMessage
}
