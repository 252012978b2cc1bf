package now.getlinked.link.ui

import now.getlinked.devicesharing.ui.InvitesSectionUiState
import now.getlinked.history.domain.SharedKind
import now.getlinked.input.ui.MouseKeyboardUiState
import now.getlinked.link.domain.MacKind

/**
 * UI state of the phone's home screen: the link status, the per-service toggles,
 * recent shares, the user's other devices and the device-sharing invites.
 */
data class PhoneHomeUiState(
    val link: PhoneLinkStatus,
    val notificationsOn: Boolean,
    val notificationApps: Int,
    /** Notifications are on but the system notification access is still missing. */
    val notificationsNeedAccess: Boolean = false,
    val syncClipboard: Boolean,
    val shareScreen: Boolean,
    val recent: List<RecentShare> = emptyList(),
    /** Keyboard & mouse section state; null when there is none to show. */
    val mouseKeyboard: MouseKeyboardUiState? = null,
    /** This user's other Macs. */
    val otherMacs: List<MacRow> = emptyList(),
    /** Number of items still waiting to finish ("N to finish"). */
    val toFinish: Int = 0,
    /** Label of the chosen texting app; "" when none. */
    val textingApp: String = "",
    /** This user's TVs. */
    val tvs: List<PhoneTv> = emptyList(),
    /** Id of the remembered focus target; null when there is none. */
    val focus: String? = null,
    val kind: MacKind = MacKind.Laptop,
    /** Linked devices. */
    val devices: List<PhoneDeviceUiState> = emptyList(),
    /** Call bridging is on. */
    val callsOn: Boolean = true,
    /** A texting app is set. */
    val hasTexts: Boolean = false,
    /** Which service of this device is paused; null = nothing paused. */
    val paused: ThisDevicePaused? = null,
    /** The device list is still loading. */
    val devicesPending: Boolean = false,
    /** Incoming and outgoing invites for the "Device sharing" section. */
    val invites: InvitesSectionUiState = InvitesSectionUiState(),
)

/** The first clipboard share (text or image) in [PhoneHomeUiState.recent], if any. */
val PhoneHomeUiState.lastClip: RecentShare? get() = recent.firstOrNull {
    /**
     * Text and image clips both count; any other kind is skipped. The first match in list order is
     * returned, so which clip wins depends on how recent is ordered. An empty list, or one holding
     * no clip, gives null. With kinds [another kind, ClipImage, Clip], the ClipImage entry is
     * returned.
     */
    it.kind == SharedKind.Clip || it.kind == SharedKind.ClipImage
}
