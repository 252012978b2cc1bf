package now.getlinked.devicesharing.ui

// One row in the invites section, as it's actually drawn, plus the way
// it's currently leaving (null when it stays in the list).
data class ShownInvite(
    val row: InviteRowState,
    val leave: InviteLeave? = null,
)
