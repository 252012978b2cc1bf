/*
 * Builds fixed invite rows and a two-row section with hard-coded ids, names and devices, so
 * callers vary only the photo, busy action and expanded flag.
 */
package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.domain.InviteAction
import now.getlinked.devicesharing.domain.ShareKind

internal object InviteSamples {
    fun alex(busy: InviteAction? = null, photo: String? = null): InviteRowState = InviteRowState(
        id = "0123456789abcdef",
        ownerName = "Alex Morgan",
        ownerPhoto = photo,
        deviceName = "Living room TV",
        kind = ShareKind.Tv,
        busy = busy,
    )

    fun sam(busy: InviteAction? = null): InviteRowState = InviteRowState(
        id = "fedcba9876543210",
        ownerName = "Sam Patel",
        ownerPhoto = null,
        deviceName = "Sam's Pixel 9",
        kind = ShareKind.Phone,
        busy = busy,
    )

    /**
     * Only the alex row receives busy and photo; sam always uses its defaults, so this section
     * shows at most one busy row.
     */
    fun two(
        photo: String? = null,
        expanded: Boolean = true,
        busy: InviteAction? = null,
    ): InvitesSectionUiState = InvitesSectionUiState(
        invites = listOf(alex(busy, photo), sam()),
        expanded = expanded,
    )
}
