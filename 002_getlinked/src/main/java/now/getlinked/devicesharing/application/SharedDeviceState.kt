package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Seen

/**
 * A device shared with this user, with its owner, connection state and share permissions.
 *
 * @property perms the share's permissions; their kind decides which of [tvPerms] and
 * [phonePerms] carries them.
 * @property paused this share is paused; [presence] then treats the device as not connected.
 */
data class SharedDeviceState(
    val fingerprint: String,
    val shareId: ShareId,
    val deviceName: String,
    val ownerName: String,
    val ownerPhoto: String? = null,
    val connected: Boolean = false,
    val connection: ConnectionLabel? = null,
    val perms: SharePerms = TvPerms(),
    val paused: Boolean = false,
    val leaving: Boolean = false,
    val reach: ReachForecast? = null,
    val failure: ReachFailure? = null,
    /* When the device was last seen, if known. */
    val seen: Seen? = null,
) {
    /* Presence at nowMs; a paused share counts as not connected. */
    fun presence(nowMs: Long): DevicePresence =
        DevicePresence.of(connected = connected && !paused, seen = seen, nowMs = nowMs)

    /* The share's kind, taken from its permissions. */
    val kind: ShareKind get() = perms.kind

    /* The permissions of the matching kind, or NONE when the share is of the other kind. */
    val tvPerms: TvPerms get() = perms as? TvPerms ?: TvPerms.NONE
    /**
     * A share whose perms are not PhonePerms, such as one using the default TvPerms, reads as
     * PhonePerms.NONE here rather than null. Callers can therefore read phone permissions without
     * a cast, but should check kind to tell whether the share is a phone share at all.
     */
    val phonePerms: PhonePerms get() = perms as? PhonePerms ?: PhonePerms.NONE
}
