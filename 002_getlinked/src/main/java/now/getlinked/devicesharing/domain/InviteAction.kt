package now.getlinked.devicesharing.domain

/** The recipient's actions on an invite. */
enum class InviteAction { Join, Reject }
