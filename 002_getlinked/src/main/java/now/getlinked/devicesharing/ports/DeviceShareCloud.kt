package now.getlinked.devicesharing.ports

import now.getlinked.devicesharing.domain.InvitePreview
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.link.domain.Fingerprint

/**
 * The cloud side of device sharing: minting and managing invites, accepting them, and every
 * change to a share. Every method is suspend.
 */
interface DeviceShareCloud {
    /**
     * Mint an invite for [device], optionally emailed to [email]; [perms] is the grant to offer,
     * `null` when none is given.
     */
    suspend fun createInvite(kind: ShareKind, device: Fingerprint, email: String?, perms: SharePerms? = null): CreatedInvite

    /** Resend an invite. */
    suspend fun resendInvite(kind: ShareKind, inviteId: String): CreatedInvite

    /** Cancel a pending invite. */
    suspend fun cancelInvite(kind: ShareKind, inviteId: String)

    /** Preview what an invite code offers. */
    suspend fun peekInvite(code: String): InvitePreview

    /** Redeem an invite code; the cloud answers with the new share's id. */
    suspend fun acceptInvite(code: String): ShareId

    /** Replace a guest's flag bag; answers with the stored bag. */
    suspend fun setPerms(kind: ShareKind, device: Fingerprint, guest: String, perms: SharePerms): SharePerms

    /** Write the host's default perm bag for new invites of this [perms] bag's kind. */
    suspend fun setDefaults(device: Fingerprint, perms: SharePerms): SharePerms

    /** Drop a guest from a device. */
    suspend fun removeGuest(kind: ShareKind, device: Fingerprint, guest: String)

    /** Leave a share you were given on [device]. */
    suspend fun leave(device: Fingerprint)

    /** Sync a guest's share of [device]. */
    suspend fun sync(kind: ShareKind, device: Fingerprint, guest: String)

    /** Fire a ring on a shared device; answers with the ring's id. */
    suspend fun ringShared(device: Fingerprint): String
}
