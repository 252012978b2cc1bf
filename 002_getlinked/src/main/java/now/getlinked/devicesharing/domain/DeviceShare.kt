package now.getlinked.devicesharing.domain

import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.domain.Seen
import now.getlinked.store.domain.Capability

/** A device shared by an owner with a guest. */
data class DeviceShare(
    val id: ShareId,
    /** Owner identity. */
    val owner: String,
    /** Guest identity. */
    val guest: String,
    /** The shared device's fingerprint. */
    val device: Fingerprint,
    /** Owner's display name. */
    val ownerName: String,
    val deviceName: String,
    /** The shared device's key. */
    val deviceKey: String,
    val guestName: String,
    val guestEmail: String,
    val guestPhoto: String?,
    val perms: SharePerms,
    val state: ShareState,
    val at: Long,
    val pausedAt: Long?,
    /** This guest's own devices joined to the shared device. */
    val guestDevices: List<GuestDevice>,
    /** Whether the shared device is currently listening. Default false. */
    val listens: Boolean = false,
    val seen: Seen? = null,
    val ownerPhoto: String? = null,
    /** Capabilities the guest device discloses to this owner. Default empty. */
    val guestCaps: Set<Capability> = emptySet(),
    /** The shared device's proximity beacon, if any. */
    val deviceNearby: String? = null,
) {
    /**
     * Read from perms rather than stored, so the kind cannot drift from the permissions.
     */
    val kind: ShareKind get() = perms.kind
    /**
     * Perms of any other type yield TvPerms.NONE, so callers get no TV permissions instead of a
     * null or a failed cast.
     */
    val tvPerms: TvPerms get() = perms as? TvPerms ?: TvPerms.NONE
    /**
     * Likewise, perms other than PhonePerms yield PhonePerms.NONE.
     */
    val phonePerms: PhonePerms get() = perms as? PhonePerms ?: PhonePerms.NONE
}
