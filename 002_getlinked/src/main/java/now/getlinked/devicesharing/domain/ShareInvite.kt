/*
 * Carries one invite: device, invite and device kinds, optional email, two times and permissions
 * that are null by default.
 */
package now.getlinked.devicesharing.domain

import now.getlinked.link.domain.Fingerprint

data class ShareInvite(
    val id: String,
    val device: Fingerprint,
    val kind: InviteKind,
    val email: String?,
    val deviceKind: ShareKind,
    val exp: Long,
    val at: Long,
    val perms: SharePerms? = null,
)
