/*
 * Closed set of reply states: a send in progress, or a failure carrying two flags.
 */
package now.getlinked.messages.ui

sealed interface ReplyStatus {
    data object Sending : ReplyStatus

    data class Failed(
        val offline: Boolean,
        val noReplyAction: Boolean = false,
    ) : ReplyStatus
}
