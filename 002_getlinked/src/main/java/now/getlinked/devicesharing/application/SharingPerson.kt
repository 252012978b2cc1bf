package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.SharePerms

/** Someone the device is shared with, as the page draws them. */
data class SharingPerson(
    val share: ShareId,
    val name: String,
    val email: String,
    val photo: String?,
    val devices: List<SharingPersonDevice>,
    val joinedAt: Long,
    val paused: Boolean,
    /** The per-person permissions. */
    val perms: SharePerms = PhonePerms(),
) {
    /** Any of their devices is connected right now. */
    val usingNow: Boolean get() = devices.any { it.connected }
    /** First letter of their name, upper-cased, or "?" when there is none. */
    val initial: String get() = name.trim().firstOrNull()?.uppercase().orEmpty().ifEmpty { "?" }
}
