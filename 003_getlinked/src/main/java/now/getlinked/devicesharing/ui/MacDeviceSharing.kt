package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.application.SharedDeviceState

/** The device-sharing state of the Mac shell. */
data class MacDeviceSharing(
    val canShare: Boolean = false,
    val shared: List<SharedDeviceState> = emptyList(),
    val selected: String? = null,
    val joinable: Boolean = false,
    val invites: InvitesSectionUiState = InvitesSectionUiState(),
)
