package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.domain.InviteAction
import now.getlinked.devicesharing.domain.ShareKind

/** One invite row on screen. */
data class InviteRowState(
    val id: String,
    val ownerName: String,
    val ownerPhoto: String?,
    val deviceName: String,
    val kind: ShareKind,
    /** The action in progress on this row, if any. */
    val busy: InviteAction? = null,
)
