package now.getlinked.settings.ui

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.connection.ui.DeviceService
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.install.domain.InstallSource
import now.getlinked.nearby.domain.NearbyHotspotChoice
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.stats.domain.StatsNumber
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.terminal.domain.TerminalKeep
import now.getlinked.terminal.domain.TerminalOpening

/**
 * Every action the Mac settings screen can send. Because the interface is sealed, a `when` used as
 * an expression over it must cover each case, so adding an event forces every such handler to deal
 * with it. Devices are named by a String id, while terminal sessions use an Int id.
 */
sealed interface MacSettingsEvent {
    /**
     * Switch the shown section to this one.
     */
    data class SectionSelected(val section: MacSettingsSection) : MacSettingsEvent

    /** The search query changed. */
    data class SearchChanged(val query: String) : MacSettingsEvent

    // ---- Devices panel ----
    /** Open this connected device. */
    data class OpenDevice(val id: String) : MacSettingsEvent

    /** Send a file to this device. */
    data class SendFile(val id: String) : MacSettingsEvent

    /** Stop mirroring this device. */
    data class StopMirroring(val id: String) : MacSettingsEvent

    /** Disconnect this device. */
    data class DisconnectDevice(val id: String) : MacSettingsEvent

    /** Toggle connecting to this device automatically. */
    data class ConnectAutomaticallyChanged(val id: String, val enabled: Boolean) : MacSettingsEvent

    /** Toggle extending this device's display automatically. */
    data class DeviceExtendAutomaticallyChanged(val id: String, val enabled: Boolean) : MacSettingsEvent

    /** Toggle full brightness on this device. */
    data class DeviceFullBrightnessChanged(val id: String, val enabled: Boolean) : MacSettingsEvent

    /** Toggle touch input on this device. */
    data class DeviceTouchChanged(val id: String, val enabled: Boolean) : MacSettingsEvent

    /** Set this device's input mode. */
    data class DeviceInputSelected(val id: String, val input: InputMode) : MacSettingsEvent

    /** Toggle remote control of this device. */
    data class DeviceRemoteControlChanged(val id: String, val enabled: Boolean) : MacSettingsEvent

    /** Stop remote control of this device. */
    data class StopRemote(val id: String) : MacSettingsEvent

    /** Toggle remote control. */
    data class RemoteControlChanged(val enabled: Boolean) : MacSettingsEvent

    // ---- Pairing ----
    /** Open the PIN picker. */
    data object ChoosePin : MacSettingsEvent

    /** Save this PIN. */
    data class SavePin(val pin: String) : MacSettingsEvent

    /** Close the PIN picker without saving. */
    data object CancelPin : MacSettingsEvent

    /** Forget one device's saved PIN. */
    data class ForgetPin(val id: String) : MacSettingsEvent

    /** Forget every saved PIN at once. */
    data object ForgetAllPins : MacSettingsEvent

    /** Allow this device by its PIN. */
    data class AllowPin(val id: String) : MacSettingsEvent

    // ---- System ----
    /** Toggle the terminal. */
    data class TerminalChanged(val enabled: Boolean) : MacSettingsEvent

    /** Let the phone browse the Mac's files. */
    data class BrowseFilesChanged(val enabled: Boolean) : MacSettingsEvent

    /** Browse the Mac's files on this paired device. */
    data class BrowseMac(val id: String) : MacSettingsEvent

    /** Open the Full Disk Access settings. */
    data object OpenFullDiskAccess : MacSettingsEvent

    /** How the terminal opens. */
    data class TerminalOpeningSelected(val opening: TerminalOpening) : MacSettingsEvent

    /** How long a finished session is kept around. */
    data class TerminalKeepSelected(val keep: TerminalKeep) : MacSettingsEvent

    /** End one terminal session. */
    data class EndTerminal(val id: Int) : MacSettingsEvent

    /** Open this terminal session. */
    data class OpenTerminal(val id: Int) : MacSettingsEvent

    /** End every running terminal session. */
    data object EndAllTerminals : MacSettingsEvent

    /** Toggle one service for a device. */
    data class ServiceChanged(
        val id: String,
        val service: DeviceService,
        val enabled: Boolean,
    ) : MacSettingsEvent

    /** Toggle control of this device. */
    data class ControlChanged(val id: String, val enabled: Boolean) : MacSettingsEvent

    /** Which screen edge this device sits at. */
    data class ControlSideSelected(val id: String, val side: ScreenEdge) : MacSettingsEvent

    /** Set this device's display orientation. */
    data class OrientationSelected(val id: String, val orientation: DisplayOrientation) : MacSettingsEvent

    /** Allow control. */
    data object AllowControl : MacSettingsEvent

    /** A feature access event for the device with this fingerprint. */
    data class Access(
        val fingerprint: String,
        val feature: DeviceFeature,
        val event: FeatureAccessEvent,
    ) : MacSettingsEvent

    /** Reset this device. */
    data class ResetDevice(val id: String) : MacSettingsEvent

    /** Pause or resume. */
    data object TogglePause : MacSettingsEvent

    /** Check for updates now. */
    data object CheckForUpdates : MacSettingsEvent

    /** Show the log. */
    data object ShowLog : MacSettingsEvent

    /** Set the Wi-Fi mirror cap to this many Mbps. */
    data class WifiMbpsChanged(val mbps: Int) : MacSettingsEvent

    /** Set the picture quality for this route. */
    data class PictureQualityChanged(
        val route: PictureRoute,
        val choice: PictureChoice,
    ) : MacSettingsEvent

    /** The video codec choice. */
    data class CodecSelected(val codec: VideoCodecChoice) : MacSettingsEvent

    /** Keep the Mac awake. */
    data class KeepMacAwakeChanged(val enabled: Boolean) : MacSettingsEvent

    /** Toggle using a relay. */
    data class UseRelayChanged(val enabled: Boolean) : MacSettingsEvent

    /** Toggle Nearby. */
    data class NearbyChanged(val enabled: Boolean) : MacSettingsEvent

    /** Pick the Nearby hotspot. */
    data class NearbyHotspotChanged(val choice: NearbyHotspotChoice) : MacSettingsEvent

    /** Allow the waiting Nearby device. */
    data object AllowNearby : MacSettingsEvent

    // ---- General ----
    /** Start Linked at login. */
    data class OpenAtLoginChanged(val enabled: Boolean) : MacSettingsEvent

    /** Connect to devices automatically. */
    data class AutoConnectChanged(val enabled: Boolean) : MacSettingsEvent

    /** Share reports. */
    data class ShareReportsChanged(val enabled: Boolean) : MacSettingsEvent

    /** Accept files shared to this Mac. */
    data class ReceiveSharesChanged(val enabled: Boolean) : MacSettingsEvent

    /** The MB reserved for guests. */
    data class GuestReserveChanged(val mb: Int) : MacSettingsEvent

    /** Show in the menu bar. */
    data class ShowInMenuBarChanged(val enabled: Boolean) : MacSettingsEvent

    /** Show a stats number in the menu bar. */
    data class StatsInMenuBarChanged(val enabled: Boolean) : MacSettingsEvent

    /** Which number the stats item shows. */
    data class StatsNumberSelected(val number: StatsNumber) : MacSettingsEvent

    /** Which device the stats item follows, or none. */
    data class StatsDeviceSelected(val device: String?) : MacSettingsEvent

    /** Toggle the stats warning. */
    data class StatsWarnChanged(val enabled: Boolean) : MacSettingsEvent

    /** Set the Messages shortcut. */
    data class MessagesShortcutChanged(val shortcut: String) : MacSettingsEvent

    /** Open the display arrangement. */
    data object ArrangeDisplays : MacSettingsEvent

    /** Remove a device. */
    data class RemoveDevice(val id: String) : MacSettingsEvent

    // ---- Displays ----
    /** Make this TV the primary one. */
    data class MakePrimaryTv(val id: String) : MacSettingsEvent

    /** An event from the device chooser. */
    data class ChooseDevices(val event: ChooseDevicesEvent) : MacSettingsEvent

    /**
     * Start renaming this device. The later rename events carry no id, so this is the only one
     * that names the device being renamed.
     */
    data class RenameDevice(val id: String) : MacSettingsEvent

    /**
     * The rename field's text. The type puts no limit on it, so empty or blank names can arrive
     * here.
     */
    data class RenameDraftChanged(val name: String) : MacSettingsEvent

    /**
     * Save the rename. It carries no name of its own; of the rename events, only
     * RenameDraftChanged carries text.
     */
    data object SaveDeviceName : MacSettingsEvent

    /**
     * Close the rename without saving, as CancelPin does for the PIN picker.
     */
    data object CancelRename : MacSettingsEvent

    /**
     * Toggle showing notifications.
     */
    data class ShowNotificationsChanged(val enabled: Boolean) : MacSettingsEvent

    data class ShowPastOnConnectChanged(val enabled: Boolean) : MacSettingsEvent

    /**
     * Toggle ringing for calls.
     */
    data class RingForCallsChanged(val enabled: Boolean) : MacSettingsEvent

    /**
     * Turn the entry with this id on or off. Unlike the other "Changed" toggles, it carries the id
     * of the item being switched.
     */
    data class AppToggled(
        val id: String,
        val enabled: Boolean,
    ) : MacSettingsEvent

    /** "Sync clipboard": keep the Mac's and the phone's clipboards in step. */
    data class SyncClipboardChanged(val enabled: Boolean) : MacSettingsEvent

    /** Reveal received files in Finder. */
    data class ShowInFinderChanged(val enabled: Boolean) : MacSettingsEvent

    /** Show hidden files (dotfiles) in the file browser. */
    data class ShowHiddenFilesChanged(val enabled: Boolean) : MacSettingsEvent

    /** Open the file browser. */
    data object BrowseFiles : MacSettingsEvent

    /** Set the resolution by its index. */
    data class ResolutionSelected(val index: Int) : MacSettingsEvent

    /** Set the frame rate by its index. */
    data class FrameRateSelected(val index: Int) : MacSettingsEvent

    /** Pick where this Mac's updates come from. */
    data class InstallSourceSelected(val source: InstallSource) : MacSettingsEvent

    /** Reset the app. */
    data object ResetApp : MacSettingsEvent
}
