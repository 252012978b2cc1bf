/*
 * Holds one pending invite: its kind, optional email, expiry time and optional permissions, which
 * default to null.
 */
package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.InviteKind
import now.getlinked.devicesharing.domain.SharePerms

data class SharingInvite(
    val id: String,
    val kind: InviteKind,
    val email: String?,
    val expiresAt: Long,
    val perms: SharePerms? = null,
)
