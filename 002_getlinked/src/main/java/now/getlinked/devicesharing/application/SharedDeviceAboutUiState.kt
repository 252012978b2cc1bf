package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.TvPerms

/** The About card of a device shared with you: whose it is, since when, and what it grants. */
data class SharedDeviceAboutUiState(
    val deviceName: String,
    val ownerName: String,
    val ownerInitial: String,
    val ownerPhoto: String? = null,
    /** The day the share was accepted, already formatted. */
    val since: String,
    val perms: TvPerms,
    val paused: Boolean = false,
)
