/*
 * Lists the actions the invites section can report: joining or rejecting an invite by id,
 * acknowledging a shown notice, and toggling.
 */
package now.getlinked.devicesharing.ui

/**
 * Events raised by the invites section.
 */
sealed interface InvitesSectionEvent {
    data class Join(val id: String) : InvitesSectionEvent
    data class Reject(val id: String) : InvitesSectionEvent
    data class NoticeShown(val seq: Int) : InvitesSectionEvent
    data object Toggle : InvitesSectionEvent
}
