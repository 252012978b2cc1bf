/*
 * Defines the closed set of actions the device settings screen reports. An action is a data class
 * when it carries a value, such as an id, a flag, a number or a domain choice, and a data object
 * when it carries nothing. Because the interface is sealed, a when expression over it can be
 * exhaustive, so adding a case makes such expressions fail to compile until they handle it.
 */
package now.getlinked.settings.ui

import now.getlinked.display.domain.ViewerSettings
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.stats.domain.StatsNumber

/**
 * Events raised by the device settings screen.
 */
sealed interface DeviceSettingsEvent {
    data class SectionSelected(val section: DeviceSettingsSection) : DeviceSettingsEvent

    /**
     * Only this step names the share by id. The confirm and cancel events that follow carry no id,
     * so whoever handles them must keep the id from here.
     */
    data class SharingRemove(val id: String) : DeviceSettingsEvent

    data object SharingRemoveConfirmed : DeviceSettingsEvent

    data object SharingRemoveCancelled : DeviceSettingsEvent

    data class ViewerChanged(val settings: ViewerSettings) : DeviceSettingsEvent

    data class ForgetMac(val id: String) : DeviceSettingsEvent

    data class ConnectMac(val id: String) : DeviceSettingsEvent

    data class DisconnectMac(val id: String) : DeviceSettingsEvent

    data class OpenMacSound(val id: String) : DeviceSettingsEvent

    data class NotificationsOnMacChanged(val enabled: Boolean) : DeviceSettingsEvent

    data class MediaOnMacChanged(val enabled: Boolean) : DeviceSettingsEvent

    data object OpenNotificationAccess : DeviceSettingsEvent

    data object OpenLiveUpdates : DeviceSettingsEvent

    data class SyncClipboardChanged(val enabled: Boolean) : DeviceSettingsEvent

    data class ReceiveSharesChanged(val enabled: Boolean) : DeviceSettingsEvent

    /**
     * The value arrives as a plain Int; this type applies no range or unit check to it.
     */
    data class GuestReserveChanged(val mb: Int) : DeviceSettingsEvent

    data class ShareScreenChanged(val enabled: Boolean) : DeviceSettingsEvent

    /**
     * Route and choice travel together, so one event says which route the chosen quality applies
     * to.
     */
    data class PictureQualityChanged(val route: PictureRoute, val choice: PictureChoice) : DeviceSettingsEvent

    data object TurnOnPointer : DeviceSettingsEvent

    data object ChooseKeyboard : DeviceSettingsEvent

    data class LiveStatsChanged(val enabled: Boolean) : DeviceSettingsEvent

    data class StatsNumberSelected(val number: StatsNumber) : DeviceSettingsEvent

    data class UseRelayChanged(val enabled: Boolean) : DeviceSettingsEvent

    data class NearbyChanged(val enabled: Boolean) : DeviceSettingsEvent

    data object AllowNearby : DeviceSettingsEvent

    data class ShareReportsChanged(val enabled: Boolean) : DeviceSettingsEvent

    data class InputSelected(val input: InputMode) : DeviceSettingsEvent

    /**
     * No bounds are enforced on level here; any Int passes through.
     */
    data class TrackpadSpeedChanged(val level: Int) : DeviceSettingsEvent

    data class RemoteKeyboardSelected(val keyboard: RemoteKeyboard) : DeviceSettingsEvent

    data class OpenSection(val section: DeviceSettingsSection) : DeviceSettingsEvent

    data object OpenStats : DeviceSettingsEvent

    data object About : DeviceSettingsEvent

    data object Back : DeviceSettingsEvent
}
