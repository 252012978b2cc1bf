package now.getlinked.devicesharing.ports

import kotlinx.coroutines.flow.Flow
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.InviteForMe
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareInvite
import now.getlinked.devicesharing.domain.ShareNotice
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.domain.Seen

/**
 * The records the console lists from -- this device's owned shares, shares it took, unanswered
 * invites, the informational notices, and invites addressed to me. Everything is suspend.
 */
interface DeviceShareRecords {
    /**
     * Whether these records front a real signed-in session. Defaults to `true`.
     */
    val signedIn: Boolean get() = true

    /** Shares WITH you (you own the device). */
    suspend fun owned(): List<DeviceShare>

    /** Shares YOU took. */
    suspend fun shared(): List<DeviceShare>

    /** Unanswered invites ([ShareInvite.direction]). */
    suspend fun invites(): List<ShareInvite>

    /** Informational notices. */
    suspend fun notices(): List<ShareNotice>

    /** Remove one notice. */
    suspend fun dismiss(notice: String)

    // The members below have defaults so implementations may leave them out.

    /** Each host's saved default perm bag. */
    suspend fun shareDefaults(): Map<Fingerprint, Map<String, Boolean>> = emptyMap()

    /** Invites addressed to me. */
    suspend fun invitesForMe(): List<InviteForMe> = emptyList()

    /** Set your OWN share's listening state. */
    suspend fun setListens(share: ShareId, listens: Boolean) {}

    /** Set your OWN share's "last seen" state. */
    suspend fun setSeen(share: ShareId, seen: Seen) {}

    /** Reject a pending invite addressed to me. */
    suspend fun rejectInvite(id: String) {}

    /** Emits whenever the records change, so the console rebuilds live. */
    fun changes(): Flow<Unit>
}
