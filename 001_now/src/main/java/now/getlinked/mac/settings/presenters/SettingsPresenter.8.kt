package now.getlinked.mac.settings.presenters

import now.getlinked.mac.connection.presenters.withService
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.VideoCodec
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.ui.MacSettingsEvent

// Private handlers that apply one settings event to the MacSettings or DeviceSettings
// state, each returning the updated copy.
class SettingsPresenter {

    /**
     * Each handler casts the event to the one subtype it expects. Passing any other
     * MacSettingsEvent throws ClassCastException, so callers must route events by type before
     * calling.
     */
    private fun onRemoteControlChanged(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        remoteControl = (event as MacSettingsEvent.RemoteControlChanged).enabled,
    )

    /**
     * Only the enabled flag changes here; the other fields of terminal are carried over by the
     * nested copy.
     */
    private fun onTerminalChanged(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        terminal = update.terminal.copy(enabled = (event as MacSettingsEvent.TerminalChanged).enabled),
    )

    private fun onBrowseFilesChanged(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        browseFiles = (event as MacSettingsEvent.BrowseFilesChanged).enabled,
    )

    private fun onTerminalOpeningSelected(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        terminal = update.terminal.copy(opening = (event as MacSettingsEvent.TerminalOpeningSelected).opening),
    )

    private fun onTerminalKeepSelected(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        terminal = update.terminal.copy(keepTerminal = (event as MacSettingsEvent.TerminalKeepSelected).keep),
    )

    /**
     * After the cast, event is smart-cast, so service and enabled are both read from the same
     * ServiceChanged event.
     */
    private fun onServiceChanged(event: MacSettingsEvent, device: DeviceSettings): DeviceSettings = device.withService(
        (event as MacSettingsEvent.ServiceChanged).service, event.enabled,
    )

    private fun onControlChanged(event: MacSettingsEvent, device: DeviceSettings): DeviceSettings = device.copy(
        controlEnabled = (event as MacSettingsEvent.ControlChanged).enabled,
    )

    private fun onControlSideSelected(event: MacSettingsEvent, device: DeviceSettings): DeviceSettings = device.copy(
        controlSide = (event as MacSettingsEvent.ControlSideSelected).side,
    )

    private fun onOrientationSelected(event: MacSettingsEvent, device: DeviceSettings): DeviceSettings = device.copy(
        orientation = (event as MacSettingsEvent.OrientationSelected).orientation,
    )

    /**
     * This handler takes no event. It relies solely on DeviceSettings.reset for the new state.
     */
    private fun onReset(device: DeviceSettings): DeviceSettings = device.reset()

    /**
     * Route and choice come from the same event and are applied together, so pictureQuality
     * changes only through its with call.
     */
    private fun onPictureQualityChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        pictureQuality = update.pictureQuality.with(
            route = (event as MacSettingsEvent.PictureQualityChanged).route,
            choice = event.choice,
        ),
    )

    /**
     * Values below 2 are raised to 2, so an event with 0 or 1 stores 2, while 5 stays 5.
     */
    private fun onWifiMbpsChanged(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        wifiMbps = (event as MacSettingsEvent.WifiMbpsChanged).mbps.coerceAtLeast(2),
    )

    /**
     * The UI codec is mapped to VideoCodec by constant name, so both enums must keep matching
     * names. An unmatched name makes valueOf throw IllegalArgumentException rather than fall back
     * to a default.
     */
    private fun onCodecSelected(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        display = update.display.copy(
            codec = VideoCodec.valueOf((event as MacSettingsEvent.CodecSelected).codec.name),
        ),
    )

    private fun onKeepMacAwakeChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        keepMacAwake = (event as MacSettingsEvent.KeepMacAwakeChanged).enabled,
    )

    private fun onUseRelayChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        useRelay = (event as MacSettingsEvent.UseRelayChanged).enabled,
    )

    private fun onNearbyChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        nearby = (event as MacSettingsEvent.NearbyChanged).enabled,
    )

    private fun onNearbyHotspotChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        nearbyHotspot = (event as MacSettingsEvent.NearbyHotspotChanged).choice,
    )

    private fun onAutoConnectChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        autoConnect = (event as MacSettingsEvent.AutoConnectChanged).enabled,
    )

    /**
     * askBeforeSharing is forced back to true on every change, whether sharing is being turned on
     * or off. It is never preserved from the previous state.
     */
    private fun onShareReportsChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        shareReports = (event as MacSettingsEvent.ShareReportsChanged).enabled,
        askBeforeSharing = true,
    )

    private fun onReceiveSharesChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        receiveShares = (event as MacSettingsEvent.ReceiveSharesChanged).enabled,
    )

    /**
     * A negative reserve is stored as 0, for example -10 becomes 0. Zero and larger values pass
     * through unchanged.
     */
    private fun onGuestReserveChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        guestReserveMb = (event as MacSettingsEvent.GuestReserveChanged).mb.coerceAtLeast(0),
    )

    private fun onShowInMenuBarChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        showInMenuBar = (event as MacSettingsEvent.ShowInMenuBarChanged).enabled,
    )

    private fun onStatsInMenuBarChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        statsInMenuBar = (event as MacSettingsEvent.StatsInMenuBarChanged).enabled,
    )

    private fun onStatsNumberSelected(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        statsNumber = (event as MacSettingsEvent.StatsNumberSelected).number,
    )

    private fun onStatsDeviceSelected(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        statsDevice = (event as MacSettingsEvent.StatsDeviceSelected).device,
    )

    private fun onStatsWarnChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        statsShowWarnings = (event as MacSettingsEvent.StatsWarnChanged).enabled,
    )

    private fun onMessagesShortcutChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        messagesShortcut = (event as MacSettingsEvent.MessagesShortcutChanged).shortcut,
    )

    private fun onShowNotificationsChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        showNotifications = (event as MacSettingsEvent.ShowNotificationsChanged).enabled,
    )

    private fun onShowPastOnConnectChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        showPastOnConnect = (event as MacSettingsEvent.ShowPastOnConnectChanged).enabled,
    )
}
