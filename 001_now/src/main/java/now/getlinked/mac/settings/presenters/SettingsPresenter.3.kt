/*
 * Routes every settings-window event to state or side effects, after first reporting it to
 * Telemetry. Window-only view state lives in the private page flow. App-wide preferences go
 * through settings.update, and per-device preferences go through changeDevice keyed by the event's
 * device id. Actions go to the connection service, launcher, login item, navigator or the
 * callbacks injected through the constructor. Some toggles chain into further events: turning
 * remote control or terminal access on with no PIN dispatches ChoosePin back through onEvent.
 * Picker events carry an index that is resolved against the DisplayFormat tables.
 */
package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.ConnectionState
import now.getlinked.connection.ui.DeviceService
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.ports.DisplayFormat
import now.getlinked.mac.settings.ports.LoginItem
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.ui.DeviceRename
import now.getlinked.settings.ui.MacSettingsEvent
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.telemetry.application.Telemetry

/** Settings window: page state, search, and event routing to the stores. */
class SettingsPresenter(
    private val connection: ConnectionService,
    private val settings: MacSettingsStore,
    private val loginItem: LoginItem,
    private val launcher: Launcher,
    private val logPath: String,
    /** Off-app navigation (files, terminals, reset). */
    private val navigator: SettingsNavigator,
    /** True when Linked can be shown in Finder. */
    private val finderEnabled: () -> Boolean,
    private val control: StateFlow<ControlStatus>,
    private val allowControl: () -> Unit,
    private val onAccess: (fingerprint: String?, feature: DeviceFeature, event: FeatureAccessEvent) -> Unit,
    private val onInputChanged: (fingerprint: String?) -> Unit,
    private val onStopRemote: () -> Unit,
    private val choosePin: suspend (pin: String) -> Boolean,
    private val forgetPin: (fingerprint: Fingerprint?) -> Unit,
    private val allowPin: (fingerprint: Fingerprint) -> Unit,
    private val chooseTv: (String?) -> Unit,
    private val chooseDevices: (ChooseDevicesEvent) -> Unit,
    private val endTerminal: (id: Int) -> Unit,
    private val endAllTerminals: () -> Unit,
    private val allowNearby: () -> Unit,
) {

    /**
     * Holds view state that is not part of the settings store: section, search query, open device,
     * rename draft, PIN dialog flags, reset confirmation and open-at-login; each branch changes it
     * only through copy inside update.
     */
    private val page = MutableStateFlow(Page())

    // Events

    fun onEvent(event: MacSettingsEvent) {
        // Runs before dispatch, so events that onEvent sends to itself, such as ChoosePin, are
        // reported as separate actions.
        Telemetry.action(event)
        when (event) {
            is MacSettingsEvent.SectionSelected -> {
                // Leaving a section disarms a pending reset confirmation, so a later ResetApp from
                // another page asks again instead of resetting at once.
                page.update { it.copy(section = event.section, confirmingReset = false) }
            }
            is MacSettingsEvent.SearchChanged -> page.update { it.copy(query = event.query) }
            is MacSettingsEvent.OpenDevice -> {
                // Opening a device also jumps to the Devices section and drops any rename draft,
                // so a draft begun for one device cannot be saved while another is open.
                page.update {
                    it.copy(
                        section = MacSettingsSection.Devices,
                        openDevice = event.id,
                        renaming = null,
                    )
                }
            }
            is MacSettingsEvent.SendFile -> sendFingerprint(event.id)?.let { navigator.sendFile(it) }
            is MacSettingsEvent.StopMirroring -> stopMirroring(event.id)
            is MacSettingsEvent.DisconnectDevice -> {
                // Stop extending and mirroring before dropping the connection
                extendingAs(event.id)?.let { connection.stopExtending(it) }
                // Extending and mirroring are stopped even when the row lookup below finds
                // nothing.
                stopMirroring(event.id)
                // The disconnect runs only when a row with this id exists and has a nested
                // fingerprint; otherwise it is silently skipped.
                rows().firstOrNull { it.id == event.id }?.peer?.peer?.fingerprint?.let(navigator::disconnectDevice)
            }
            is MacSettingsEvent.ConnectAutomaticallyChanged -> changeDevice(event.id) { it.copy(connectAutomatically = event.enabled) }
            is MacSettingsEvent.DeviceExtendAutomaticallyChanged -> changeDevice(event.id) { it.copy(extendAutomatically = event.enabled) }
            is MacSettingsEvent.DeviceFullBrightnessChanged -> changeDevice(event.id) { it.copy(maximumBrightness = event.enabled) }
            is MacSettingsEvent.DeviceTouchChanged -> changeDevice(event.id) { it.copy(touchInput = event.enabled) }
            is MacSettingsEvent.DeviceInputSelected -> {
                // Map the picked label back to a sink (physical speaker, a device, or this Mac)
                changeDevice(event.id) {
                    // The picked label selects the change: LOCAL switches to the local sink,
                    // PHYSICAL clears the device id, and any other label is matched by name
                    // against destinations.
                    when (event.name) {
                        SpeakerTarget.LOCAL -> it.copy(audioSink = AudioSink.Local)
                        // Only audioDeviceId is cleared here; audioSink keeps whatever value it
                        // had.
                        SpeakerTarget.PHYSICAL -> it.copy(audioDeviceId = null)
                        // A null or empty label, or a label that matches no destination, returns
                        // the settings unchanged.
                        null, "" -> it
                        else -> destinations.value.firstOrNull { d -> d.name == event.name }?.id?.let { uid ->
                            it.copy(audioSink = AudioSink.Device, audioDeviceId = uid)
                        } ?: it
                    }
                }
                // Called even when the mapping above left the device's settings unchanged.
                onInputChanged(event.id)
            }
            is MacSettingsEvent.DeviceRemoteControlChanged -> {
                changeDevice(event.id) { it.copy(remoteControlAllowed = event.enabled) }
                // Only switching on without a stored PIN opens the PIN flow; switching off never
                // prompts.
                if (event.enabled && !hasPin()) onEvent(MacSettingsEvent.ChoosePin)
            }
            is MacSettingsEvent.RemoteControlChanged -> {
                // App-wide flag, unlike the per-device remoteControlAllowed set through
                // changeDevice above.
                settings.update { it.copy(remoteControlAllowed = event.enabled) }
                if (event.enabled && !hasPin()) onEvent(MacSettingsEvent.ChoosePin)
            }
            is MacSettingsEvent.TerminalChanged -> {
                // Turning terminal access on follows the same PIN rule as remote control.
                settings.update { it.copy(terminalAllowed = event.enabled) }
                if (event.enabled && !hasPin()) onEvent(MacSettingsEvent.ChoosePin)
            }
            is MacSettingsEvent.BrowseFilesChanged -> settings.update { it.copy(filesAllowed = event.enabled) }
            // Object events like this one match without is, since they carry no data.
            MacSettingsEvent.OpenFullDiskAccess -> navigator.openFullDiskAccess()
            is MacSettingsEvent.BrowseMac -> navigator.browseMac(event.id)
            is MacSettingsEvent.TerminalOpeningSelected -> settings.update { it.copy(terminalOpening = DisplayFormat.TERMINAL_MODES[event.index]) }
            is MacSettingsEvent.TerminalKeepSelected -> settings.update { it.copy(terminalKeep = DisplayFormat.TERMINAL_KEEP[event.index]) }
            is MacSettingsEvent.EndTerminal -> endTerminal(event.id)
            is MacSettingsEvent.OpenTerminal -> navigator.openTerminal(event.id)
            MacSettingsEvent.EndAllTerminals -> endAllTerminals()
            // Calls a no-argument choosePin, which by Kotlin overload rules cannot be the
            // constructor's suspending choosePin(pin).
            MacSettingsEvent.ChoosePin -> choosePin()
            is MacSettingsEvent.SavePin -> savePin(event.pin)
            // Cancelling also clears controlAllowFailed, so the failure state does not come back
            // the next time the PIN dialog opens.
            MacSettingsEvent.CancelPin -> page.update { it.copy(settingPin = false, controlAllowFailed = false) }
            is MacSettingsEvent.ForgetPin -> rows().firstOrNull { it.id == event.id }
                ?.peer?.peer?.fingerprint
                ?.let { forgetPin(it) }
            // A null fingerprint asks forgetPin to drop every PIN; ForgetPin with an unknown id
            // does nothing at all.
            MacSettingsEvent.ForgetAllPins -> forgetPin(null)
            is MacSettingsEvent.AllowPin -> rows().firstOrNull { it.id == event.id }
                ?.peer?.peer?.fingerprint
                ?.let { allowPin(it) }
            is MacSettingsEvent.StopRemote -> onStopRemote()
            is MacSettingsEvent.ServiceChanged -> {
                changeDevice(event.id) { device ->
                    val services = device.enabledServices.toMutableSet()
                    // The set collapses duplicates, and removing a service that is absent is a
                    // no-op; toMutableSet keeps insertion order, so the saved list keeps its
                    // order.
                    if (event.enabled) services += event.service else services -= event.service
                    // Extending is either attach or create, never both
                    if (event.enabled && event.service == DeviceService.Extend) services -= DeviceService.CreateDisplay
                    // Example: enabling Extend on [CreateDisplay, Audio] yields [Audio, Extend];
                    // enabling CreateDisplay on [Extend] yields [CreateDisplay].
                    if (event.enabled && event.service == DeviceService.CreateDisplay) services -= DeviceService.Extend
                    device.copy(enabledServices = services.toList())
                }
                // An active extension is stopped only when Extend itself is switched off; enabling
                // CreateDisplay removes Extend from the list but does not stop a running extension
                // here.
                if (event.service == DeviceService.Extend && !event.enabled) extendingAs(event.id)?.let(connection::stopExtending)
            }
            is MacSettingsEvent.ControlChanged -> {
                changeDevice(event.id) { it.copy(control = event.enabled) }
                // Asks for Mac-level control permission only when turning control on and the
                // current control status does not yet allow it.
                if (event.enabled && !control.value.macAllowed) allowControl()
            }
            is MacSettingsEvent.ControlSideSelected -> changeDevice(event.id) {
                // The index must lie inside the side table, because it is used without a range
                // check.
                it.copy(controlSide = DisplayFormat.displaySide(event.index))
            }
            is MacSettingsEvent.OrientationSelected -> changeDevice(event.id) {
                // Direct indexing, so an index outside ORIENTATIONS throws instead of being
                // ignored.
                it.copy(displayOrientation = DisplayFormat.ORIENTATIONS[event.index])
            }
            MacSettingsEvent.AllowControl -> allowControl()
            is MacSettingsEvent.Access -> onAccess(event.fingerprint, event.feature, event.event)
            is MacSettingsEvent.ResetDevice -> changeDevice(event.id) { DeviceSettings() }
            MacSettingsEvent.TogglePause -> {
                // Only the Paused state resumes; any other state, connected or not, is sent to
                // pause.
                if (connection.state == ConnectionState.Paused) {
                    connection.connect()
                } else {
                    connection.pause()
                }
            }
            MacSettingsEvent.CheckForUpdates -> launcher.open("https://app-updates.example")
            // The log path is handed to the launcher unchanged.
            MacSettingsEvent.ShowLog -> launcher.open(logPath)
            is MacSettingsEvent.PictureQualityChanged -> settings.update { it.copy(pictureQuality = event.quality) }
            is MacSettingsEvent.WifiMbpsChanged -> settings.update { it.copy(wifiMbps = DisplayFormat.BANDWIDTHS[event.index]) }
            is MacSettingsEvent.CodecSelected -> settings.update { it.copy(mediaCodec = DisplayFormat.CODECS[event.index]) }
            is MacSettingsEvent.KeepMacAwakeChanged -> settings.update { it.copy(keepMacAwake = event.enabled) }
            is MacSettingsEvent.UseRelayChanged -> settings.update { it.copy(useRelay = event.enabled) }
            is MacSettingsEvent.NearbyChanged -> settings.update { it.copy(nearbyEnabled = event.enabled) }
            // Separate from NearbyChanged: this requests the permission, and the toggle below
            // stores the hotspot preference.
            MacSettingsEvent.AllowNearby -> allowNearby()
            is MacSettingsEvent.NearbyHotspotChanged -> settings.update { it.copy(nearbyHotspot = event.enabled) }
            is MacSettingsEvent.AutoConnectChanged -> settings.update { it.copy(autoConnect = event.enabled) }
            is MacSettingsEvent.ShareReportsChanged -> { settings.update { it.copy(shareReports = event.enabled) }; Telemetry.setEnabled(event.enabled) }
            is MacSettingsEvent.ReceiveSharesChanged -> settings.update { it.copy(receiveSharesOnDevice = event.enabled) }
            is MacSettingsEvent.GuestReserveChanged -> settings.update { it.copy(guestReserveMinutes = event.minutes) }
            is MacSettingsEvent.ShowInMenuBarChanged -> settings.update { it.copy(showInMenuBar = event.enabled) }
            is MacSettingsEvent.StatsInMenuBarChanged -> settings.update { it.copy(statsInMenuBar = event.enabled.takeIf { on -> on }) }
            is MacSettingsEvent.StatsNumberSelected -> settings.update {
                // Stores the metric's name string, not the table entry itself.
                it.copy(statsMetric = DisplayFormat.STATS_METRICS[event.index].name)
            }
            is MacSettingsEvent.StatsDeviceSelected -> settings.update {
                // A null entry in STATS_DEVICES stores a null device, so statsDevice is left
                // unset.
                it.copy(statsDevice = DisplayFormat.STATS_DEVICES[event.index]?.id)
            }
            is MacSettingsEvent.StatsWarnChanged -> settings.update { it.copy(statsWarnWhenAttached = event.enabled) }
            is MacSettingsEvent.MessagesShortcutChanged -> settings.update { it.copy(messagesShortcutEnabled = event.enabled) }
            is MacSettingsEvent.OpenAtLoginChanged -> {
                // Writes to the login item, then reads it back on the next line.
                loginItem.enabled = event.enabled
                // The page shows what the login item reports after the write, so a change that did
                // not take leaves the switch in its old position.
                page.update { it.copy(openAtLogin = loginItem.enabled) }
            }
            MacSettingsEvent.ArrangeDisplays -> launcher.open("x-apple.systempreferences:com.apple.Displays-Settings.extension")
            is MacSettingsEvent.ShowNotificationsChanged -> settings.update { it.copy(mirrorNotifications = event.enabled) }
            is MacSettingsEvent.ShowPastOnConnectChanged -> settings.update { it.copy(mirrorShowPastOnConnect = event.enabled) }
            is MacSettingsEvent.RingForCallsChanged -> settings.update { it.copy(mirrorRingForCalls = event.enabled) }
            is MacSettingsEvent.SyncClipboardChanged -> settings.update { it.copy(mirrorClipboard = event.enabled) }
            is MacSettingsEvent.ShowInFinderChanged -> {
                // The preference is stored even when the Finder extension is off; the prompt below
                // is the only extra step.
                settings.update { it.copy(showInFinder = event.enabled) }
                // Enabling needs the Finder extension; prompt for it when it isn't on
                if (event.enabled && finderEnabled() != true) navigator.showFinderPrompt()
            }
            is MacSettingsEvent.ShowHiddenFilesChanged -> settings.update { it.copy(showHiddenFiles = event.enabled) }
            // Opens the file browser, unlike BrowseFilesChanged, which only stores whether file
            // browsing is allowed.
            MacSettingsEvent.BrowseFiles -> navigator.showFiles()
            is MacSettingsEvent.ResolutionSelected -> DisplayFormat.SIZES.getOrNull(event.index)?.let { (w, h) ->
                settings.update { it.copy(width = w, height = h) }
            }
            is MacSettingsEvent.FrameRateSelected -> DisplayFormat.FRAME_RATES.getOrNull(event.index)?.let { fps ->
                settings.update { it.copy(frameRate = fps) }
            }
            is MacSettingsEvent.InstallSourceSelected -> settings.update {
                // The custom text is taken only when the source is "custom" and the text is
                // non-null; otherwise the previous customInstallSource is kept, so picking another
                // source and then coming back restores it.
                it.copy(installSource = event.source, customInstallSource = event.custom.takeIf { _ -> event.source == "custom" } ?: it.customInstallSource)
            }
            is MacSettingsEvent.RemoveDevice -> forget(event.id)
            is MacSettingsEvent.MakePrimaryTv -> rows().firstOrNull { it.id == event.id }?.fingerprint?.let(chooseTv)
            is MacSettingsEvent.ChooseDevices -> chooseDevices(event.event)
            is MacSettingsEvent.RenameDevice -> rows().firstOrNull { it.id == event.id }?.let { row ->
                page.update { it.copy(renaming = DeviceRename(row.id, row.shownName(settings.settings.value.deviceNames))) }
            }
            is MacSettingsEvent.RenameDraftChanged -> page.update { it.copy(renaming = it.renaming?.copy(name = event.name.take(40))) }
            // Commits the current rename draft; a draft is only created by RenameDevice and is
            // trimmed to 40 characters while it is edited.
            MacSettingsEvent.SaveDeviceName -> saveName()
            // Drops the draft without writing any name to the settings store.
            MacSettingsEvent.CancelRename -> page.update { it.copy(renaming = null) }
            is MacSettingsEvent.AppToggled -> settings.update { settings ->
                val blocked = settings.displayApps.toMutableSet()
                // displayApps holds the blocked names: a mirrored app is removed from the set and
                // an unmirrored one is added, and adding a name twice keeps one entry.
                if (event.mirrored) blocked -= event.name else blocked += event.name
                settings.copy(displayApps = blocked.toList())
            }
            // Reset takes two events: the first only arms confirmingReset, and the second performs
            // the reset.
            MacSettingsEvent.ResetApp -> if (page.value.confirmingReset) {
                // The flag is cleared before resetting, so a further ResetApp starts a new
                // confirmation instead of resetting again.
                page.update { it.copy(confirmingReset = false) }
                navigator.resetApp()
            } else {
                // Stays armed until a second ResetApp or a section change clears it.
                page.update { it.copy(confirmingReset = true) }
            }
        }
    }

}
