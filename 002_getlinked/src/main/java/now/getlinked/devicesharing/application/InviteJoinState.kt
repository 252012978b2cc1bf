package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal

/**
 * Join page states, exactly one at a time. Ready keeps a joining flag, so its details stay shown
 * while a join is in flight.
 */
sealed interface InviteJoinState {
    data object None : InviteJoinState
    data object Loading : InviteJoinState
    /** The invite was refused. */
    data class Refused(val refusal: ShareRefusal, val boundEmail: String? = null) : InviteJoinState
    /** Valid invite, but the user is not signed in. */
    data object SignedOut : InviteJoinState
    /** Valid + signed in: shows name / device / joinee and what access is given. */
    data class Ready(
        val ownerName: String,
        val ownerInitial: String,
        val deviceName: String,
        val joiningAs: String,
        val perms: SharePerms,
        val joining: Boolean = false,
        val ownerPhoto: String? = null,
    ) : InviteJoinState
    /**
     * After joining, only the device name remains for display.
     */
    data class Joined(val deviceName: String) : InviteJoinState
}
