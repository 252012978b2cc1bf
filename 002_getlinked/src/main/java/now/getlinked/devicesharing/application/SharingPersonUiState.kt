package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareKind

/**
 * What the detail screen renders for one sharing person: the devices shared with them and their permissions, plus the
 * confirmation and removal in-flight flags.
 */
data class SharingPersonUiState(
    val person: SharingPerson,
    /** Display name of the device shown for [person]. */
    val deviceName: String,
    val kind: ShareKind,
    val shared: List<PersonDevicePerms> = emptyList(),
    val confirming: Boolean = false,
    val removing: Boolean = false,
)
