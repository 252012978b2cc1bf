package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareRefusal

/** The state of the Mac join screen. */
sealed interface MacJoinState {
    /** Waiting for a link; [link] is the pasted text and [invalid] flags a link that could not be used. */
    data class Paste(val link: String = "", val invalid: Boolean = false) : MacJoinState

    /** Looking up the share behind the link. */
    data object Loading : MacJoinState

    /** The share can be joined. */
    data class Ready(
        val ownerName: String,
        val ownerInitial: String,
        val deviceName: String,
        val joiningAs: String,             // the signed-in account that would join
        val perms: SharePerms,
        val joining: Boolean = false,      // set while the join is in progress
        val ownerPhoto: String? = null,    // owner avatar (null = initial placeholder)
    ) : MacJoinState

    /** The share was refused; [boundEmail] is the account it is bound to, if known. */
    data class Refused(val refusal: ShareRefusal, val boundEmail: String? = null) : MacJoinState

    /** The user has to sign in before joining [deviceName]. */
    data class SignedOut(val deviceName: String? = null) : MacJoinState

    /** Joined the shared [deviceName]. */
    data class Joined(val deviceName: String) : MacJoinState
}
