/*
 * Lists each user action the sharing page can report as a sealed set, so a `when` over it must
 * handle every case. Actions without a payload are singleton data objects. The others carry the
 * permissions, email text, invite id or share id they act on.
 */
package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.SharePerms

/** Events emitted by the sharing page. */
sealed interface SharingPageEvent {
    data class SetDefaults(val perms: SharePerms) : SharingPageEvent
    data class SetInvitePerms(val perms: SharePerms) : SharingPageEvent

    data object OpenInvite : SharingPageEvent
    data object CloseInvite : SharingPageEvent
    data object CopyLinkInstead : SharingPageEvent

    data class EmailChanged(val email: String) : SharingPageEvent
    data object SendEmail : SharingPageEvent

    data object MakeLink : SharingPageEvent
    data object CopyLink : SharingPageEvent
    data object ShareLink : SharingPageEvent

    /**
     * Invites are addressed by a plain String id, matching SharingInvite.id, while people are
     * addressed by ShareId.
     */
    data class CancelInvite(val id: String) : SharingPageEvent
    data class ResendInvite(val id: String) : SharingPageEvent

    data class OpenPerson(val share: ShareId) : SharingPageEvent
    data class StopSharing(val share: ShareId) : SharingPageEvent
    data object ConfirmStop : SharingPageEvent
    data object DismissStop : SharingPageEvent
    data object GetPro : SharingPageEvent
    data object Closed : SharingPageEvent
}
