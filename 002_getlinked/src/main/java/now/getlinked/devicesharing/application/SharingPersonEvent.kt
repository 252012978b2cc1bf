/*
 * Sealed set of events about a sharing person, so a `when` over it can cover every case.
 */
package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.SharePerms

public sealed interface SharingPersonEvent {
    /**
     * Targets one share by its id and carries its new perms.
     */
    public data class SetPerms(public val share: ShareId, public val perms: SharePerms) : SharingPersonEvent

    public data object Stop : SharingPersonEvent

    public data object ConfirmStop : SharingPersonEvent

    public data object DismissStop : SharingPersonEvent
}
