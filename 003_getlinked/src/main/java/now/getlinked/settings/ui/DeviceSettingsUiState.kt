package now.getlinked.settings.ui

import now.getlinked.devicesharing.ui.SharingUiState
import now.getlinked.display.domain.ViewerSettings
import now.getlinked.input.domain.InputMode
import now.getlinked.input.ui.MouseKeyboardUiState
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.stats.domain.StatsNumber

/** The state shown by a device's settings screen. */
data class DeviceSettingsUiState(
    val section: DeviceSettingsSection,
    val viewer: ViewerSettings,
    val linkedMacs: List<LinkedMac>,
    val notificationsOnMac: Boolean? = null,
    val syncClipboard: Boolean? = null,
    val receiveShares: Boolean? = null,
    val guestReserveMb: Int = 0,
    val shareScreen: Boolean = false,
    val pictureQuality: PictureQuality = PictureQuality(),
    val notificationsNeedAccess: Boolean = false,
    val liveUpdates: Boolean? = null,
    val mediaOnMac: Boolean? = null,
    val mediaNeedsAccess: Boolean = false,
    val mouseKeyboard: MouseKeyboardUiState? = null,
    val liveStats: Boolean? = null,
    val statsNumber: StatsNumber = StatsNumber.DEFAULT,
    val input: InputMode? = null,
    val remoteKeyboard: RemoteKeyboard = RemoteKeyboard.Android,
    val trackpadSpeed: Int = 5,
    val useRelay: Boolean = false,
    val nearby: Boolean = true,
    val nearbyAccess: NearbyAccess = NearbyAccess.Ready,
    val shareReports: Boolean = false,
    val hasTexts: Boolean = false,
    val tv: Boolean = false,
    val sharing: SharingUiState? = null,
)
