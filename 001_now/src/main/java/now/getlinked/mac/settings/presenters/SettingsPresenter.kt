/*
 * Turns the connection snapshot, the stored Mac settings, the link's peers, apps and unread
 * notifications, and many injected state flows into one MacSettingsUiState, and turns UI events
 * back into settings-store writes, connection calls, navigator actions or injected callbacks. The
 * inputs meet in nested combine calls that form screenState, which screen() builds from a Page of
 * window-local state and a Links snapshot. The public state then lays the nearby access and
 * direct-network routes over it through withNearby. Both flows start eagerly in the given scope
 * and get a value computed synchronously at construction. Most event handlers rebuild the known
 * rows from the link's current peers, find one by id and write through the settings store, while
 * pin confirmation and saving run as coroutines that report back by updating the page flow.
 */
package now.getlinked.mac.settings.presenters

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.account.domain.DeviceNames
import now.getlinked.battery.domain.Battery
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.ConnectionState
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.DeviceService
import now.getlinked.display.domain.DisplaySize
import now.getlinked.files.domain.FileMessages
import now.getlinked.install.domain.InstallLinks
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.mac.connection.presenters.linked
import now.getlinked.mac.connection.presenters.services
import now.getlinked.mac.connection.presenters.ui
import now.getlinked.mac.connection.presenters.withService
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.mac.install.presenters.present
import now.getlinked.mac.link.presenters.MacLink
import now.getlinked.mac.link.presenters.unread
import now.getlinked.mac.notifications.presenters.AppIconBitmaps
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.ports.DisplayFormat
import now.getlinked.mac.settings.ports.LoginItem
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.settings.ports.VideoCodec
import now.getlinked.mac.settings.ports.deviceSettingsOf
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.SeenApp
import now.getlinked.presence.domain.Seen
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.settings.domain.PerDeviceSettings
import now.getlinked.settings.ui.AppToggle
import now.getlinked.settings.ui.BrowseFilesPage
import now.getlinked.settings.ui.ConnectionSettings
import now.getlinked.settings.ui.ControlBlocker
import now.getlinked.settings.ui.ControlDevice
import now.getlinked.settings.ui.DeviceControl
import now.getlinked.settings.ui.DevicePage
import now.getlinked.settings.ui.DeviceRemote
import now.getlinked.settings.ui.DeviceRename
import now.getlinked.settings.ui.DeviceState
import now.getlinked.settings.ui.DisplayMode
import now.getlinked.settings.ui.DisplaySettings
import now.getlinked.settings.ui.ExtendingState
import now.getlinked.settings.ui.FilesSettings
import now.getlinked.settings.ui.GeneralSettings
import now.getlinked.settings.ui.KeptChoice
import now.getlinked.settings.ui.LinkRow
import now.getlinked.settings.ui.MacSettingsEvent
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.settings.ui.OpenTerminal
import now.getlinked.settings.ui.PhoneSettings
import now.getlinked.settings.ui.PointerAndKeyboard
import now.getlinked.settings.ui.RemotePinDevice
import now.getlinked.settings.ui.RemotePinStatus
import now.getlinked.settings.ui.RemoteScreenPage
import now.getlinked.settings.ui.RemoteSessionUi
import now.getlinked.settings.ui.SettingsDevice
import now.getlinked.settings.ui.StatsSettings
import now.getlinked.settings.ui.TerminalPage
import now.getlinked.settings.ui.TransportState
import now.getlinked.settings.ui.VideoCodecChoice
import now.getlinked.share.domain.ShareMessages
import now.getlinked.stats.ui.StatsDeviceTab
import now.getlinked.store.domain.DeviceLimit
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.ui.YourDevices
import now.getlinked.telemetry.application.Telemetry
import now.getlinked.terminal.application.MacTerminalRow


/**
 * Assembles Settings settings and links panes from macOS service state.
 */
class SettingsPresenter(
    private val connection: ConnectionService,
    private val settings: MacSettingsStore,
    private val loginItem: LoginItem,
    private val launcher: Launcher,
    private val logPath: String,
    private val version: String,
    private val navigator: SettingsNavigator,
    private val scope: CoroutineScope,
    private val finderEnabled: () -> Boolean? = NullSupplierAlt,
    private val link: MacLink,
    private val mirroring: StateFlow<Set<Fingerprint>>,
    private val connections: StateFlow<Map<String, ConnectionLabel>>,
    private val streamSize: StateFlow<DisplaySize>,
    private val installLinks: InstallLinks,
    private val control: StateFlow<ControlStatus>,
    private val allowControl: () -> Unit,
    private val access: StateFlow<Map<String, List<FeatureAccessUiState>>>,
    private val onAccess: (String, DeviceFeature, FeatureAccessEvent) -> Unit,
    private val formatDate: (Long) -> String,
    private val renameOnAccount: (String, String) -> Unit,
    internal val clock: () -> Long = SystemClock,
    private val onInputChanged: (String) -> Unit,
    private val remote: StateFlow<Pair<String, RemoteSessionUi>?>,
    private val onStopRemote: () -> Unit,
    private val pins: StateFlow<RemotePins.State>,
    private val choosePin: suspend (String) -> Boolean = SuspendFalseForValue,
    private val confirmPinChange: suspend () -> Boolean = SuspendFalse,
    private val forgetPin: (Fingerprint?) -> Unit = IgnoreNullableFingerprint,
    private val allowPin: (Fingerprint) -> Unit = IgnoreFingerprint,
    private val macScreen: () -> DisplaySize? = NullSupplier,
    private val seen: StateFlow<Map<String, Seen>>,
    private val nearby: StateFlow<Set<String>>,
    private val formOf: (LinkPeer) -> AndroidKind? = IgnorePeer,
    private val limit: StateFlow<LimitState>,
    private val chooseTv: (String) -> Unit,
    private val chooseDevices: (ChooseDevicesEvent) -> Unit,
    private val terminals: StateFlow<List<MacTerminalRow>>,
    private val endTerminal: (Int) -> Unit,
    private val endAllTerminals: () -> Unit,
    private val nearbyAccess: StateFlow<NearbyAccess?>,
    private val allowNearby: () -> Unit,
    private val direct: StateFlow<Map<String, DirectNetwork>>,
) {

    /** A known peer shown as one settings row. */
    private data class KnownRow(val peer: LinkedPeer) {
        /**
         * The peer's own name, unchanged by any rename stored in settings; shownName falls back to
         * it.
         */
        val name: String get() = peer.peer.name

        /**
         * The fingerprint as a plain string, used as the key into the string-keyed maps
         * (connection labels, presence, nearby, paused devices) and compared against session
         * targets.
         */
        val fingerprint: String get() = peer.peer.fingerprint.value

        /**
         * The row id is the fingerprint string, so an event id only finds a row when it is a
         * fingerprint value.
         */
        val id: String get() = fingerprint

        /** Always a single-id list. */
        val ids: List<String> get() = listOf(fingerprint)

        /**
         * A per-device kind stored in the settings under one of this row's ids wins, mapped
         * through ui. If there is none, the peer's isPhone flag picks Phone, else Device.
         */
        fun kind(settings: MacSettings): DeviceKind =
            PerDeviceSettings.of(settings.deviceSettings, ids)?.kind?.ui
                ?: if (peer.peer.isPhone) DeviceKind.Phone else DeviceKind.Device

        /**
         * The name to show: the first override in [names] for one of [ids], else the peer's own name.
         */
        fun shownName(names: Map<String, String>): String =
            ids.firstNotNullOfOrNull { names[it] } ?: name
    }

    /** The state for the chosen-devices UI. */
    @StabilityInferred(parameters = 0)
    data class LimitState(
        val paused: Set<String> = emptySet(),
        val chosenAt: Long? = null,
        val limited: Boolean = false,
        val primaryTv: DeviceLimit.Primary? = null,
        val nowMs: Long = 0L,
        val chooseDevices: YourDevices? = null,
    )


    // Snapshot of the presenter's latest flow values.
    internal data class Links(
        val peers: List<LinkedPeer>,
        val apps: List<SeenApp>,
        val notifications: List<NotificationRecord>,
        val mirroring: Set<Fingerprint>,
        val control: ControlStatus,
        val access: Map<String, List<FeatureAccessUiState>> = emptyMap(),
        val remote: Pair<String, RemoteSessionUi>? = null,
        val batteries: Map<Fingerprint, Battery> = emptyMap(),
        val connections: Map<String, ConnectionLabel> = emptyMap(),
        val pins: RemotePins.State = RemotePins.State(),
        val now: Long = 0L,
        val seen: Map<String, Seen> = emptyMap(),
        val terminals: List<MacTerminalRow> = emptyList(),
        val limit: LimitState = LimitState(),
        val nearby: Set<String> = emptySet(),
    )

    // Window-local UI state that is never persisted: the section, search text, login toggle,
    // rename dialog, open device id, reset confirmation and pin dialog flags. It lives in the page
    // MutableStateFlow, which is an input of screenState, so every update to it re-renders the
    // screen.
    internal data class Page(
        val section: MacSettingsSection,
        val search: String,
        val openAtLogin: Boolean,
        val renaming: DeviceRename? = null,
        val device: String? = null,
        val confirmingReset: Boolean = false,
        val pinEditing: Boolean = false,
        val pinSaving: Boolean = false,
    )

    /**
     * Starts on General with an empty search. openAtLogin is read from loginItem once, at construction.
     */
    private val page = MutableStateFlow(Page(MacSettingsSection.General, "", loginItem.enabled))

    // everything the remote ui reads
    internal data class Remotes(
        val control: ControlStatus,
        val controlling: Pair<String, RemoteSessionUi>?,
        val pins: Pair<RemotePins.State, Long>,
        val terminals: List<MacTerminalRow>,
    )

    // Emits a new screen whenever any input flow emits. The seed passed to stateIn calls screen
    // directly with the current value of every input and with clock() as the time, so a full state
    // exists before the first combine emission. SharingStarted.Eagerly starts collecting in scope
    // at once and keeps collecting for as long as the scope lives. In the seed, Links leaves
    // nearby at its default.
    private val screenState: StateFlow<MacSettingsUiState> = combine(
        connection.snapshot,
        settings.settings,
        page,
        // combine takes at most five typed flows, so the link inputs are grouped in nested tuples.
        combine(
            link.peers,
            link.apps,
            link.history.unread(),
            combine(
                mirroring,
                access,
                combine(link.batteries, connections, combine(seen, limit, nearby, ::screenStateLimits), ::screenStateDevices),
                ::screenStateAccess,
            ),
            combine(control, remote, combine(pins, pinClock(), StateTimePair), terminals, RemotesFactory),
            ::screenStateLinks,
        ),
        streamSize,
        this::screenStateScreen,
    ).stateIn(
        scope, SharingStarted.Eagerly,
        screen(
            connection.snapshot.value, settings.settings.value, page.value,
            Links(
                link.peers.value, link.apps.value, link.history.value.filterNot { it.read },
                mirroring.value, control.value, access.value, remote.value, link.batteries.value,
                connections.value, pins.value, clock(), seen.value, terminals.value, limit.value,
            ),
            streamSize.value,
        ),
    )

    /** Global shell state including whichever Nearby chooser is open. */
    val state: StateFlow<MacSettingsUiState> = combine(screenState, nearbyAccess, direct, this::stateWithNearby)
        .stateIn(scope, SharingStarted.Eagerly, withNearby(screenState.value, nearbyAccess.value, direct.value))

    // Applies the nearby access and the direct-network routes to the device list and the open device page.
    internal fun withNearby(
        state: MacSettingsUiState,
        access: NearbyAccess?,
        direct: Map<String, DirectNetwork>,
    ): MacSettingsUiState {
        // A null access leaves the connection settings as they are.
        val settings = access?.let { state.connection.copy(nearbyAccess = it) } ?: state.connection
        // With no direct routes known, the device list is reused as it is, with whatever direct
        // values it already carries.
        val devices = if (direct.isEmpty()) {
            state.devices
        } else {
            // Each device gets the route stored under its id; a device without an entry gets null,
            // which clears an earlier route.
            state.devices.map { it.copy(direct = direct[it.id]) }
        }
        // The open device page holds its own copy of the device, so it needs the same route set
        // separately; without a page this stays null.
        val page = state.devicePage?.let { page ->
            page.copy(device = page.device.copy(direct = direct[page.device.id]))
        }
        // Only the device list, the connection settings and the device page are replaced; every
        // other field of the screen state passes through.
        return state.copy(devices = devices, connection = settings, devicePage = page)
    }

    // distinctUntilChanged keeps repeated ticking values from restarting the ticker. transformLatest
    // cancels the running ticker when the value changes.
    private fun pinClock(): Flow<Long> =
        PinClockMap(pins)
            .distinctUntilChanged()
            .transformLatest(PinClockLatest(this))

    // Opens a section as a fresh visit. Unlike SectionSelected, it leaves renaming,
    // confirmingReset and the pin flags as they were, and it does not go through onEvent, so no
    // telemetry action is recorded for it.
    fun show(section: MacSettingsSection) {
        // Each call clears the search and open device, and re-reads loginItem.enabled so the
        // toggle matches its current value.
        page.update {
            it.copy(
                section = section,
                search = "",
                openAtLogin = loginItem.enabled,
                device = null,
            )
        }
    }

    // Opens the Devices section on the first known row that owns any of the given ids. If no row
    // matches, the first id is opened as given, and an empty list leaves the Devices section
    // showing its default device. For example, ids ["a", "b"] with a row whose fingerprint is "b"
    // opens "b".
    fun showDevice(ids: List<String>) {
        // Runs first because show clears the open device, which would undo an opened device.
        show(MacSettingsSection.Devices)
        // Rows are searched in peer order, so when several rows match, the earlier peer wins, even
        // if a later id in the list came first.
        rows().firstOrNull { row -> ids.any(row.ids::contains) }?.id?.let {
            // Goes through onEvent so the telemetry call runs and the rename dialog is closed as
            // for a user-opened device.
            onEvent(
                MacSettingsEvent.OpenDevice(it),
            )
        } ?: ids.firstOrNull()?.let { onEvent(MacSettingsEvent.OpenDevice(it)) }
    }

    // Events

    fun onEvent(event: MacSettingsEvent) {
        // Every event is recorded here before it is handled, including events whose branch finds
        // no row and does nothing.
        Telemetry.action(event)
        // All branches run synchronously on the calling thread. The only work deferred to scope is
        // in choosePin and savePin.
        when (event) {
            is MacSettingsEvent.SectionSelected -> {
                // Changing section cancels a pending reset confirmation, so ResetApp must then be
                // pressed twice again. The search text and the open device are kept, unlike in
                // show.
                page.update { it.copy(section = event.section, confirmingReset = false) }
            }
            is MacSettingsEvent.SearchChanged -> page.update { it.copy(search = event.query) }
            is MacSettingsEvent.OpenDevice -> {
                // Opening a device forces the Devices section and drops any open rename dialog, so
                // an unsaved draft for another device is lost.
                page.update {
                    it.copy(
                        section = MacSettingsSection.Devices,
                        device = event.id,
                        renaming = null,
                    )
                }
            }
            is MacSettingsEvent.SendFile -> sendFingerprint(event.id)?.let { navigator.sendFile(it) }
            is MacSettingsEvent.StopMirroring -> stopMirroring(event.id)
            is MacSettingsEvent.DisconnectDevice -> {
                // Stop extending and mirroring before dropping the connection
                extendingAs(event.id)?.let { connection.stopExtending(it) }
                // Extending is stopped and the mirror closed before the navigator drops the link.
                // Each step looks the row up by id itself, so an unknown id makes all three steps
                // do nothing.
                stopMirroring(event.id)
                // The disconnect is handed the peer's Fingerprint, not the string id from the
                // event.
                rows().firstOrNull { it.id == event.id }?.peer?.peer?.fingerprint?.let(navigator::disconnectDevice)
            }
            is MacSettingsEvent.ConnectAutomaticallyChanged -> changeDevice(event.id) { it.copy(connectAutomatically = event.enabled) }
            is MacSettingsEvent.DeviceExtendAutomaticallyChanged -> changeDevice(event.id) { it.copy(extendAutomatically = event.enabled) }
            is MacSettingsEvent.DeviceFullBrightnessChanged -> changeDevice(event.id) { it.copy(fullBrightness = event.enabled) }
            is MacSettingsEvent.DeviceTouchChanged -> changeDevice(event.id) { it.copy(touch = event.enabled) }
            is MacSettingsEvent.DeviceInputSelected -> {
                // The picked mode is stored with the time it was chosen.
                changeDevice(event.id) { it.copy(input = event.input, inputAt = clock()) }
                // Called even when the mode picked is the one already set.
                onInputChanged(event.id)
            }
            is MacSettingsEvent.DeviceRemoteControlChanged -> {
                // The per-device flag is written first; the pin prompt follows only when the
                // change turns remote control on.
                changeDevice(event.id) { it.copy(remoteControl = event.enabled) }
                // hasPin treats pins that have not loaded yet as set, so no prompt opens while the
                // pin state is still loading.
                if (event.enabled && !hasPin()) onEvent(MacSettingsEvent.ChoosePin)
            }
            is MacSettingsEvent.RemoteControlChanged -> {
                // Same pattern for the global remote-control switch: write the setting, then ask
                // for a pin only when enabling without one.
                settings.update { onRemoteControlChanged(event, it) }
                if (event.enabled && !hasPin()) onEvent(MacSettingsEvent.ChoosePin)
            }
            is MacSettingsEvent.TerminalChanged -> {
                // Enabling the terminal also needs a pin, so it uses the same prompt rule as
                // remote control.
                settings.update { onTerminalChanged(event, it) }
                if (event.enabled && !hasPin()) onEvent(MacSettingsEvent.ChoosePin)
            }
            is MacSettingsEvent.BrowseFilesChanged -> settings.update { onBrowseFilesChanged(event, it) }
            MacSettingsEvent.OpenFullDiskAccess -> navigator.openFullDiskAccess()
            is MacSettingsEvent.BrowseMac -> navigator.browseMac(event.id)
            is MacSettingsEvent.TerminalOpeningSelected -> settings.update { onTerminalOpeningSelected(event, it) }
            is MacSettingsEvent.TerminalKeepSelected -> settings.update { onTerminalKeepSelected(event, it) }
            is MacSettingsEvent.EndTerminal -> endTerminal(event.id)
            is MacSettingsEvent.OpenTerminal -> navigator.openTerminal(event.id)
            MacSettingsEvent.EndAllTerminals -> endAllTerminals()
            // This calls the private no-argument choosePin, which opens the dialog. It is not the
            // injected choosePin(String) callback that stores a pin.
            MacSettingsEvent.ChoosePin -> choosePin()
            is MacSettingsEvent.SavePin -> savePin(event.pin)
            // Cancel only closes the dialog and leaves pinSaving alone. A save already in flight
            // still finishes and sets pinEditing from its result, so a failed save reopens the
            // dialog.
            MacSettingsEvent.CancelPin -> page.update { it.copy(pinEditing = false) }
            is MacSettingsEvent.ForgetPin -> rows().firstOrNull { it.id == event.id }
                ?.peer?.peer?.fingerprint
                ?.let { forgetPin(it) }
            // ForgetAllPins hands forgetPin a null fingerprint, while ForgetPin hands it the
            // fingerprint of one known row.
            MacSettingsEvent.ForgetAllPins -> forgetPin(null)
            is MacSettingsEvent.AllowPin -> rows().firstOrNull { it.id == event.id }
                ?.peer?.peer?.fingerprint
                ?.let { allowPin(it) }
            is MacSettingsEvent.StopRemote -> onStopRemote()
            is MacSettingsEvent.ServiceChanged -> {
                // onServiceChanged applies the toggle to the row's device settings through
                // withService.
                changeDevice(event.id) { onServiceChanged(event, it) }
                // Only turning Extend off stops a running extension.
                if (event.service == DeviceService.Extend && !event.enabled) extendingAs(event.id)?.let(connection::stopExtending)
            }
            is MacSettingsEvent.ControlChanged -> {
                // Enabling control for one device also asks for Mac-wide permission when the
                // current control status shows it is not granted; disabling never asks.
                changeDevice(event.id) { onControlChanged(event, it) }
                if (event.enabled && !control.value.macAllowed) allowControl()
            }
            is MacSettingsEvent.ControlSideSelected -> changeDevice(event.id) {
                // The chosen side is stored in the row's device settings like the other per-device
                // toggles.
                onControlSideSelected(event, it)
            }
            is MacSettingsEvent.OrientationSelected -> changeDevice(event.id) {
                onOrientationSelected(event, it)
            }
            // The same permission request that ControlChanged makes, here without changing any
            // device setting.
            MacSettingsEvent.AllowControl -> allowControl()
            is MacSettingsEvent.Access -> onAccess(event.fingerprint, event.feature, event.event)
            is MacSettingsEvent.ResetDevice -> changeDevice(event.id) { onReset(it) }
            // Reads the live connection.state, not the last rendered snapshot.
            MacSettingsEvent.TogglePause -> {
                // Only Paused resumes through connect; every other state, including Waiting,
                // Choosing or Failed, calls pause.
                if (connection.state == ConnectionState.Paused) {
                    connection.connect()
                } else {
                    connection.pause()
                }
            }
            MacSettingsEvent.CheckForUpdates -> launcher.open("https://app-updates.example")
            // Both this and CheckForUpdates hand a fixed string to launcher.open; the log path
            // comes from the constructor.
            MacSettingsEvent.ShowLog -> launcher.open(logPath)
            is MacSettingsEvent.PictureQualityChanged -> settings.update { onPictureQualityChanged(event, it) }
            is MacSettingsEvent.WifiMbpsChanged -> settings.update { onWifiMbpsChanged(event, it) }
            is MacSettingsEvent.CodecSelected -> settings.update { onCodecSelected(event, it) }
            is MacSettingsEvent.KeepMacAwakeChanged -> settings.update { onKeepMacAwakeChanged(event, it) }
            is MacSettingsEvent.UseRelayChanged -> settings.update { onUseRelayChanged(event, it) }
            is MacSettingsEvent.NearbyChanged -> settings.update { onNearbyChanged(event, it) }
            // Only forwards to the injected callback; the nearby setting itself is written by
            // NearbyChanged.
            MacSettingsEvent.AllowNearby -> allowNearby()
            is MacSettingsEvent.NearbyHotspotChanged -> settings.update { onNearbyHotspotChanged(event, it) }
            is MacSettingsEvent.AutoConnectChanged -> settings.update { onAutoConnectChanged(event, it) }
            is MacSettingsEvent.ShareReportsChanged -> { settings.update { onShareReportsChanged(event, it) }; Telemetry.enabled = event.enabled }
            is MacSettingsEvent.ReceiveSharesChanged -> settings.update { onReceiveSharesChanged(event, it) }
            is MacSettingsEvent.GuestReserveChanged -> settings.update { onGuestReserveChanged(event, it) }
            is MacSettingsEvent.ShowInMenuBarChanged -> settings.update { onShowInMenuBarChanged(event, it) }
            is MacSettingsEvent.StatsInMenuBarChanged -> settings.update { onStatsInMenuBarChanged(event, it) }
            is MacSettingsEvent.StatsNumberSelected -> settings.update {
                // The chosen stats number is stored as it comes, without a range check.
                onStatsNumberSelected(event, it)
            }
            is MacSettingsEvent.StatsDeviceSelected -> settings.update {
                // A null device stores no device.
                onStatsDeviceSelected(event, it)
            }
            is MacSettingsEvent.StatsWarnChanged -> settings.update { onStatsWarnChanged(event, it) }
            is MacSettingsEvent.MessagesShortcutChanged -> settings.update { onMessagesShortcutChanged(event, it) }
            is MacSettingsEvent.OpenAtLoginChanged -> {
                // The login item is written first and then read back instead of copying
                // event.enabled, so the toggle shows what the login item reports after the write.
                loginItem.enabled = event.enabled
                page.update { it.copy(openAtLogin = loginItem.enabled) }
            }
            MacSettingsEvent.ArrangeDisplays -> launcher.open("x-apple.systempreferences:com.apple.Displays-Settings.extension")
            is MacSettingsEvent.ShowNotificationsChanged -> settings.update { onShowNotificationsChanged(event, it) }
            is MacSettingsEvent.ShowPastOnConnectChanged -> settings.update { onShowPastOnConnectChanged(event, it) }
            is MacSettingsEvent.RingForCallsChanged -> settings.update { it.apply(event) }
            is MacSettingsEvent.SyncClipboardChanged -> settings.update { it.apply(event) }
            is MacSettingsEvent.ShowInFinderChanged -> {
                // The setting is stored even when the Finder extension is off; the prompt only
                // follows.
                settings.update { it.apply(event) }
                // Enabling needs the Finder extension; prompt for it when it isn't on
                if (event.enabled && finderEnabled() != true) navigator.showFinderPrompt()
            }
            is MacSettingsEvent.ShowHiddenFilesChanged -> settings.update { it.apply(event) }
            // Opens the file browser through the navigator; no setting changes.
            MacSettingsEvent.BrowseFiles -> navigator.showFiles()
            is MacSettingsEvent.ResolutionSelected -> DisplayFormat.SIZES.getOrNull(event.index)?.let { (w, h) ->
                settings.update { it.withResolution(w, h) }
            }
            is MacSettingsEvent.FrameRateSelected -> DisplayFormat.FRAME_RATES.getOrNull(event.index)?.let { fps ->
                settings.update { it.withFrameRate(fps) }
            }
            is MacSettingsEvent.InstallSourceSelected -> settings.update { it.apply(event) }
            is MacSettingsEvent.RemoveDevice -> forget(event.id)
            is MacSettingsEvent.MakePrimaryTv -> rows().firstOrNull { it.id == event.id }?.fingerprint?.let(chooseTv)
            is MacSettingsEvent.ChooseDevices -> chooseDevices(event.event)
            is MacSettingsEvent.RenameDevice -> rows().firstOrNull { it.id == event.id }?.let { row ->
                page.update { it.copy(renaming = DeviceRename(row.id, row.shownName(settings.settings.value.deviceNames))) }
            }
            is MacSettingsEvent.RenameDraftChanged -> page.update { it.copy(renaming = it.renaming?.copy(draft = event.name.take(40))) }
            // Validation and both writes happen in saveName; this branch only forwards.
            MacSettingsEvent.SaveDeviceName -> saveName()
            // Closing the dialog throws away the draft without writing anything.
            MacSettingsEvent.CancelRename -> page.update { it.copy(renaming = null) }
            // Turning an app on moves it to the allowed list, and off to the muted list.
            is MacSettingsEvent.AppToggled -> settings.update { it.apply(event) }
            // Reset takes two presses: the first only sets confirmingReset, and the second clears
            // it and calls navigator.resetApp. A SectionSelected between the presses clears the
            // flag.
            MacSettingsEvent.ResetApp -> if (page.value.confirmingReset) {
                // The flag is cleared before the reset call, so a reset that keeps the presenter
                // alive leaves no pending confirmation.
                page.update { it.copy(confirmingReset = false) }
                navigator.resetApp()
            } else {
                // A first press only asks for confirmation; nothing is reset yet.
                page.update { it.copy(confirmingReset = true) }
            }
        }
    }

    /** whether a pin is already set, or the pins haven't loaded yet. */
    private fun hasPin(): Boolean {
        // Counts pins that have not loaded yet as set, so enabling remote features during loading
        // never opens the pin dialog.
        return pins.value.hasPin || !pins.value.loaded
    }

    /** open the pin dialog, after confirming the change if a pin is already set. */
    private fun choosePin() {
        // The Remote section is shown first, so the dialog or the confirmation appears there.
        page.update { it.copy(section = MacSettingsSection.Remote) }
        // Without a pin the editor opens at once. This includes pins that have not loaded yet,
        // since only hasPin is checked here.
        if (!pins.value.hasPin) {
            // No confirmation is needed when there is no pin to replace.
            page.update { it.copy(pinEditing = true) }
            return
        }
        // With a pin already set, the change must be confirmed, which suspends, so it runs in
        // scope. If the user declines, the section stays Remote and the editor stays closed.
        scope.launch {
            // The section is set again together with pinEditing, because the user may have moved
            // to another section while confirming.
            if (confirmPinChange()) page.update { it.copy(section = MacSettingsSection.Remote, pinEditing = true) }
        }
    }

    /** choose the given pin; the dialog stays open if it couldn't be saved. */
    private fun savePin(pin: String) {
        // Drops a second save while one is in flight, so one pin is never submitted twice at once.
        if (page.value.pinSaving) return
        // Set before the coroutine starts, so the guard above holds from the moment of the first
        // call.
        page.update { it.copy(pinSaving = true) }
        // Storing the pin suspends, so it runs in scope while the page shows the saving state.
        scope.launch {
            // This is the injected suspend callback, which returns whether the pin was stored.
            val saved = choosePin(pin)
            // Success closes the editor and failure keeps it open; pinSaving is cleared in both
            // cases.
            page.update { it.copy(pinSaving = false, pinEditing = !saved) }
        }
    }

    /** the fingerprint of the device `id`, if it is connected and serves files. */
    fun filesFingerprint(id: String): String? =
        (rows().firstOrNull { id in it.ids }?.peer
            ?: link.peers.value.firstOrNull { it.peer.fingerprint.value == id })
            ?.takeIf { it.connected && FileMessages.servesFiles(it.peer) }?.peer?.fingerprint?.value

    /** the fingerprint of the device `id`, if it is connected and takes shares or serves files. */
    fun sendFingerprint(id: String): String? =
        (rows().firstOrNull { id in it.ids }?.peer
            ?: link.peers.value.firstOrNull { it.peer.fingerprint.value == id })
            ?.takeIf { it.connected && (ShareMessages.takesShares(it.peer) || FileMessages.servesFiles(it.peer)) }
            ?.peer?.fingerprint?.value

    /** close the mirror window of this known device, if one is open. */
    private fun stopMirroring(id: String) {
        // An unknown id returns here without touching any window.
        val fingerprint = rows().firstOrNull { it.id == id }?.peer?.peer?.fingerprint ?: return
        // a mirror window is open for this device, so close it.
        if (fingerprint in mirroring.value) navigator.closeMirror(fingerprint)
    }

    // Rows are rebuilt from the link's current peers on every call, so a handler sees the peers as
    // they are now, which may differ from those behind the state last rendered.
    private fun rows(): List<KnownRow> = knownRows(link.peers.value)

    /** apply the name from the rename dialog on the account and in the settings. */
    private fun saveName() {
        // Without an open rename dialog there is nothing to save.
        val rename = page.value.renaming ?: return
        // The dialog closes before the name is checked, so an invalid or empty name closes it
        // without saving anything.
        page.update { it.copy(renaming = null) }
        // If the device is gone by now, the rename is dropped.
        val row = rows().firstOrNull { it.id == rename.id } ?: return
        // DeviceNames.clean returning null drops the rename, for example for a draft it rejects.
        val name = DeviceNames.clean(rename.draft) ?: return
        // The account is renamed first, by fingerprint, and then the name is stored locally under
        // every id of the row.
        renameOnAccount(row.peer!!.peer.fingerprint.value, name)
        // The settings keep the name per id, so shownName finds it for this row from now on.
        settings.update { it.withName(row, name) }
    }

    /** apply `change` to the settings of the known device `id`. */
    private fun changeDevice(id: String, change: (DeviceSettings) -> DeviceSettings) {
        // An unknown id is ignored. The store gets the row's ids and the linked form of the kind
        // read from the current settings, so a stored per-device kind decides where the change is
        // written.
        val row = rows().firstOrNull { it.id == id } ?: return
        settings.change(row.ids, row.kind(settings.settings.value).linked, change)
    }

    /** the device of the session streaming to this known device, if there is one. */
    private fun extendingAs(id: String): String? {
        // Returns the device of the first session whose target fingerprint is this row's; sessions
        // without a target never match.
        val row = rows().firstOrNull { it.id == id } ?: return null
        return connection.snapshot.value.sessions.firstOrNull { it.target?.fingerprint == row.fingerprint }?.device
    }

    /** Drops a forgotten device from the open page, the settings, the
     *  connection, any open mirror and the link. */
    private fun forget(id: String) {
        // If the forgotten device is open, the page falls back to the default selection in screen.
        if (page.value.device == id) {
            page.update { it.copy(device = null) }
        }
        // Forgetting one id of a known row forgets every id of that row.
        val row = rows().firstOrNull { it.id == id }
        // An id without a known row is still forgotten as given, as a one-element list.
        val ids = row?.ids ?: listOf(id)
        // The name overrides are dropped before the store forgets the ids, so no stale display
        // name outlives the device.
        settings.update { it.dropIds(ids) }
        settings.forget(ids)
        // Without a known row the connection forgets the id it was handed;
        // otherwise it forgets the row's fingerprint.
        if (row == null) {
            // Without a row there is no fingerprint, so no mirror is closed and the link is not
            // told; only the connection forgets the id.
            connection.forget(id)
            return
        }
        // From here on every step is keyed by the row's fingerprint.
        val fingerprint = row.peer.peer.fingerprint
        // The connection forgets the fingerprint string, which for a known row is the same value
        // as its id.
        connection.forget(fingerprint.value)
        // A mirror window still open for the device is closed, as in stopMirroring.
        if (fingerprint in mirroring.value) navigator.closeMirror(fingerprint)
        // The link forgets the peer last, after every other trace has been removed.
        link.forget(fingerprint)
    }

    // Builds the whole screen from one set of inputs. Besides its arguments it reads macScreen,
    // formOf, formatDate and the shared app icon cache, so the result also depends on those.
    internal fun screen(
        snapshot: ConnectionService.Snapshot,
        settings: MacSettings,
        page: Page,
        links: Links,
        streamSize: DisplaySize,
    ): MacSettingsUiState {
        // Devices are built in the order of the known rows, so an index names
        // the same device in both lists.
        val known = knownRows(links.peers)

        // Each device is built from its row and then marked paused when its fingerprint is in the
        // limit's paused set.
        val devices = known.map { row ->
            device(
                row, snapshot, links.mirroring, settings, links.remote?.first,
                links.batteries, links.connections, links.seen, links.nearby,
            ).copy(paused = row.fingerprint in links.limit.paused)
        }

        // The open device matches any of the ids of its row; otherwise the
        // first device is selected.
        val selected = page.device
            ?.let { id -> known.indexOfFirst { id in it.ids } }
            ?.takeIf { it >= 0 }
            ?: known.indices.firstOrNull()
        // Selection falls back to the first device even outside Devices, but the device page is
        // built only while Devices is shown. For example, an open id "x" that matches none of
        // three rows selects index 0, which opens the first device's page.
        val openIndex = selected.takeIf { page.section == MacSettingsSection.Devices }

        // Mac-wide permission, shown once above the per-device control rows.
        val macAllowed = links.control.macAllowed
        // Only devices that have a control state are listed.
        val controlDevices = known.indices.mapNotNull { index ->
            val own = settings.deviceSettingsOf(known[index].ids, devices[index].kind.linked)
            // deviceControl returns null for a connected device that does not offer input, so such
            // a device is left out. An offline device stays listed with its blocker.
            deviceControl(known[index], own, links.control)
                ?.let { ControlDevice(devices[index].id, devices[index].name, it) }
        }
        // The base state is built first and its general settings are then copied with the
        // pointer-and-keyboard section, which uiState leaves at its own value.
        val state = uiState(snapshot, settings, page, links, streamSize, devices)
        val general = state.general.copy(
            control = PointerAndKeyboard(macAllowed = macAllowed, devices = controlDevices),
        )

        // The device page uses the same index into devices and known, which holds because both
        // lists follow the order of the rows.
        return state.copy(
            general = general,
            devicePage = openIndex?.let { devicePage(devices[it], known[it], settings, links.control, links.access, links.remote, links.pins, links.limit) },
            remote = run {
                // The global remote switch, separate from each device's remoteControl flag.
                val enabled = settings.remoteControl
                // Unlike the terminal page, the remote page shows only whether a pin is set;
                // unloaded pins do not count here.
                val hasPin = links.pins.hasPin
                val editing = page.pinEditing
                // Reflects the in-flight save from savePin, so the dialog can show that it is
                // busy.
                val justSaved = page.pinSaving
                // Only devices that offer remote control are listed, in row order, each with its
                // current pin status.
                val linkedDevices = known.indices
                    .filter { known[it].peer.peer.offers("remote") }
                    .map { index ->
                        RemotePinDevice(
                            id = devices[index].id,
                            name = devices[index].name,
                            kind = devices[index].kind,
                            status = pinStatus(known[index], links),
                        )
                    }
                RemoteScreenPage(
                    enabled = enabled,
                    set = hasPin,
                    editing = editing,
                    saving = justSaved,
                    devices = linkedDevices,
                )
            },
            terminal = run {
                // The terminal page reads enabled, opening and keep from the stored terminal
                // settings.
                val enabled = settings.terminal.enabled
                val opening = settings.terminal.opening
                val keep = settings.terminal.keep
                // Counts as set until the pins have loaded.
                val pinsBlocked = links.pins.hasPin || !links.pins.loaded
                // Here seen holds the open terminals, not the presence map of the same name in
                // Links.
                val seen = links.terminals.map { terminal ->
                    // The device is found by fingerprint; one not among the rows
                    // falls back to the name the terminal was opened with.
                    val position = known.indexOfFirst {
                        it.peer.peer.fingerprint == terminal.device
                    }
                    // A terminal whose device is not among the rows gives index -1, so getOrNull
                    // returns null and the terminal's own device name and the plain Device kind
                    // are used.
                    val device = devices.getOrNull(position)
                    OpenTerminal(
                        id = terminal.id,
                        device = device?.name ?: terminal.deviceName,
                        kind = device?.kind ?: DeviceKind.Device,
                        title = terminal.title,
                        startedAt = terminal.startedAt,
                        attached = terminal.attached,
                        onMac = terminal.onMac,
                        restored = terminal.restored,
                        on = terminal.on,
                    )
                }
                // pinSet carries pinsBlocked, which counts unloaded pins as set, unlike the set
                // flag of the remote page.
                TerminalPage(
                    enabled = enabled,
                    opening = opening,
                    keep = keep,
                    pinSet = pinsBlocked,
                    open = seen,
                )
            },
            browseFiles = BrowseFilesPage(
                enabled = settings.browseFiles,
            ),
        )
    }

    /** The Remote Pin status of a device for the page: locked or remembered with
     *  the time left rounded up (seconds and minutes), or asking. */
    private fun pinStatus(row: KnownRow, links: Links): RemotePinStatus {
        // The lock is checked before the remembered time, so a device that is both locked and
        // remembered shows Locked.
        val fingerprint = row.peer.peer.fingerprint
        links.pins.locked[fingerprint]?.let {
            // Seconds are rounded up: 1500 ms left gives (1500 + 999) / 1000 = 2, and exactly 1000
            // ms gives 1. An expiry at or before now is skipped.
            if (it > links.now) return RemotePinStatus.Locked(((it - links.now + 999) / 1000).toInt())
        }
        links.pins.remembered[fingerprint]?.let {
            // Minutes are rounded up: 90000 ms left gives (90000 + 59999) / 60000 = 2, and 60000
            // ms gives 1.
            if (it > links.now) return RemotePinStatus.Remembered(((it - links.now + 59_999) / 60_000).toInt())
        }
        // No live lock or remembered time, so the device asks for the pin.
        return RemotePinStatus.Asks
    }


    // Builds every part of the screen except the control section and the pages that screen fills
    // in afterwards. devices must already be built in row order.
    private fun uiState(
        snapshot: ConnectionService.Snapshot,
        settings: MacSettings,
        page: Page,
        links: Links,
        streamSize: DisplaySize,
        devices: List<SettingsDevice>,
    ): MacSettingsUiState {
        val section = page.section
        // Null when no extend is running; see extending.
        val extendingState = extending(snapshot)
        // Phones are matched by fingerprint, so notifications from peers that are not phones are
        // not counted.
        val phones = links.peers.filter { it.peer.isPhone }.map { it.peer.fingerprint }.toSet()
        // Unread notifications that came from linked phones.
        val unread = links.notifications.count { it.peer in phones && !it.read }
        // Stats tabs are offered for every known device, in row order, with the name shown in
        // settings.
        val general = GeneralSettings(
            version = version,
            autoConnect = settings.autoConnect,
            showInMenuBar = settings.showInMenuBar,
            messagesShortcut = settings.messagesShortcut,
            stats = StatsSettings(
                settings.statsInMenuBar,
                settings.statsNumber,
                devices.map { StatsDeviceTab(it.id, it.name) },
                settings.statsDevice,
                settings.statsWarn,
            ),
            receiveShares = settings.receiveShares,
            guestReserveMb = settings.guestReserveMb,
            shareReports = settings.shareReports,
        )
        // The link row looks only at the snapshot, the peers and the connection labels, not at
        // settings.
        val row = linkRow(snapshot, links.peers, links.connections)
        val wifiBitrateMbps = settings.wifiBitrateMbps
        val openAtLogin = page.openAtLogin
        // The stored display format is resolved against the current stream size before use.
        val format = settings.display.shown(streamSize)
        // The current mode is only shown while a stream is running.
        val mode = (if (snapshot.state == ConnectionState.Streaming) format else null)?.let {
            // Only width, height and frame rate of the shown format reach the UI.
            DisplayMode(it.width, it.height, it.fps)
        }
        // The arguments are positional up to nearbyHotspot. nearbyAccess is not set here;
        // withNearby adds it later.
        val connection = ConnectionSettings(
            row,
            wifiBitrateMbps,
            openAtLogin,
            mode,
            page.confirmingReset,
            settings.useRelay,
            settings.pictureQuality,
            settings.nearby,
            nearbyHotspot = settings.nearbyHotspot,
        )
        // Notification, clipboard, past-notification and call settings come straight from storage;
        // only the app list is derived.
        val phone = PhoneSettings(
            settings.showNotifications,
            links.apps.map {
                // Each app's switch comes from settings.showsApp, which also gets the app's
                // messaging flag, and its icon comes from the shared bitmap cache.
                AppToggle(
                    it.id,
                    it.name,
                    settings.showsApp(it.id, it.isMessaging),
                    AppIconBitmaps.shared.get(it.icon),
                )
            },
            settings.syncClipboard,
            settings.showPastOnConnect,
            settings.ringForCalls,
        )
        // Finder and hidden-file flags are passed straight through.
        val files = FilesSettings(settings.showInFinder, settings.showHiddenFiles)
        // The resolution picker labels the fit entry with FIT_DEVICE and every other size as width
        // × height. indexOf gives -1 for a stored size or frame rate that is not in the list, and
        // coerceAtLeast(0) then selects the first entry. The codec maps between the two enums by
        // constant name, so valueOf throws if a name exists in only one of them.
        val display = DisplaySettings(
            DisplayFormat.SIZES.map { size ->
                if (size == DisplayFormat.FIT_SIZE) FIT_DEVICE else "${size.first} \u00d7 ${size.second}"
            },
            DisplayFormat.SIZES.indexOf(settings.display.width to settings.display.height).coerceAtLeast(0),
            DisplayFormat.FRAME_RATES,
            DisplayFormat.FRAME_RATES.indexOf(settings.display.fps).coerceAtLeast(0),
            VideoCodecChoice.valueOf(settings.display.codec.name),
            settings.keepMacAwake,
        )
        // Search text is passed through; the page does no filtering here.
        val search = page.search
        // The install links are resolved for the stored install source.
        val install = installLinks.present(settings.installSource)
        val renaming = page.renaming
        // Fields are positional up to renaming, so their order must match the MacSettingsUiState
        // constructor.
        return MacSettingsUiState(
            section,
            devices,
            extendingState,
            unread,
            general,
            connection,
            phone,
            files,
            display,
            search,
            install,
            renaming,
            chooseDevices = links.limit.chooseDevices,
        )
    }

    // Builds the open device's page. The defaults let callers leave out access, remote session,
    // pins and limit; the default pins are constructed as RemotePins.State(true, true).
    private fun devicePage(
        device: SettingsDevice,
        row: KnownRow,
        settings: MacSettings,
        control: ControlStatus,
        access: Map<String, List<FeatureAccessUiState>> = emptyMap(),
        remote: Pair<String, RemoteSessionUi>? = null,
        pins: RemotePins.State = RemotePins.State(true, true),
        limit: LimitState = LimitState(),
    ): DevicePage {
        // The same per-device settings lookup that the control list uses, so both show the same
        // values.
        val own = settings.deviceSettingsOf(row.ids, device.kind.linked)
        val connectAutomatically = own.connectAutomatically
        val extendAutomatically = own.extendAutomatically
        val services = own.services
        val deviceControl = deviceControl(row, own, control)
        val fullBrightness = own.fullBrightness
        val orientation = own.orientation
        val touch = own.touch
        val input = own.input
        // Feature access is only known for a device that is connected right now.
        val features = (if (row.peer.connected) row.fingerprint else null)?.let { access[it] } ?: emptyList()
        // A link date that formats to an empty string is treated as absent.
        val linkedOn = row.peer.linkedAt?.let(formatDate)?.takeIf { it.isNotEmpty() }
        // Arguments are positional, so their order must match the DevicePage constructor.
        return DevicePage(
            device,
            connectAutomatically,
            extendAutomatically,
            services,
            deviceControl,
            fullBrightness,
            orientation,
            touch,
            row.fingerprint,
            row.ids,
            linkedOn,
            features,
            input,
            deviceRemote(row, own, remote, pins),
            keptChoice(row, limit),
        )
    }

    // No kept-choice row unless a device limit is in force.
    private fun keptChoice(row: KnownRow, limit: LimitState): KeptChoice? {
        if (!limit.limited) {
            return null
        }
        // TVs and other devices are judged by different rules.
        val tv = row.peer.peer.isTv
        // A TV is kept when it is the primary TV, or when none is chosen and it isn't paused.
        val kept = if (tv) {
            // && binds tighter than ||. A TV is kept when it is the primary, or when there is no
            // primary and it is not paused. With a primary set to another fingerprint, this TV is
            // not kept even when unpaused.
            limit.primaryTv?.fingerprint == row.fingerprint ||
                limit.primaryTv == null && row.fingerprint !in limit.paused
        } else {
            // Other devices are kept unless paused.
            row.fingerprint !in limit.paused
        }
        // The next-choice time counts from the primary TV's choice time for a TV and from the
        // shared chosenAt otherwise; either may be null.
        val chosenAt = if (tv) limit.primaryTv?.at else limit.chosenAt
        // An empty formatted date becomes null, as for linkedOn.
        val next = DeviceLimit.nextChoiceAt(chosenAt, limit.nowMs)?.let(formatDate)?.takeIf { it.isNotEmpty() }
        return KeptChoice(kept, next, tv)
    }

    /** Remote-control row for a device that offers remote control; null when it does not. */
    private fun deviceRemote(
        row: KnownRow,
        own: DeviceSettings,
        target: Pair<String, RemoteSessionUi>?,
        pins: RemotePins.State,
    ): DeviceRemote? = if (!row.peer.peer.offers("remote")) null
    else DeviceRemote(
        canControl = own.remoteControl,
        pinSet = pins.hasPin || !pins.loaded,
        session = target?.let { if (it.first == row.fingerprint) it.second else null },
    )

    /** Control row with the first reason control is blocked; null for a connected device without input. */
    private fun deviceControl(
        row: KnownRow,
        own: DeviceSettings,
        control: ControlStatus,
    ): DeviceControl? {
        // Only a connected device that lacks input support is dropped. An offline device gets a
        // row no matter what it offers, since the offers check applies only while it is connected.
        if (row.peer.connected && !row.peer.peer.offers("input")) return null
        val fingerprint = row.fingerprint
        val status = control.devices[fingerprint]
        // The first matching reason wins. For example, a device that is offline while Mac access
        // is also missing shows MacAccessibility, not Offline.
        val blocked = when {
            !control.macAllowed -> ControlBlocker.MacAccessibility
            !row.peer.connected -> ControlBlocker.Offline
            fingerprint in control.extending -> ControlBlocker.Extending
            // A device with no status entry counts as lacking pointer support.
            status == null || !status.pointer -> ControlBlocker.DevicePointer
            !status.keyboard -> ControlBlocker.DeviceKeyboard
            else -> null
        }
        // macScreen is called on each build, so the Mac's screen size is read fresh every time.
        return DeviceControl(own.control, own.controlSide, blocked, macScreen())
    }

    /** Extend state of the current connection: paused while paused, unpaused while
    starting or streaming, and null when no extend is running. */
    private fun extending(snapshot: ConnectionService.Snapshot): ExtendingState? =
        when (snapshot.state) {
            // Starting already counts as an unpaused extend.
            ConnectionState.Starting, ConnectionState.Streaming -> ExtendingState(paused = false)
            // A paused connection is still an extend, shown as paused.
            ConnectionState.Paused -> ExtendingState(paused = true)
            // No extend is running.
            ConnectionState.Waiting, ConnectionState.Choosing, is ConnectionState.Failed -> null
        }

    // A current connection makes the row Connected regardless of links; otherwise any link makes
    // it Ready, and none makes it Off. A device is listed as on the link only while connected with
    // a Usb connection label; its own name is shown, not the renamed one.
    private fun linkRow(snapshot: ConnectionService.Snapshot, peers: List<LinkedPeer>, connections: Map<String, ConnectionLabel>): LinkRow = LinkRow(
        state = when { snapshot.current != null -> TransportState.Connected; snapshot.links.isNotEmpty() -> TransportState.Ready; else -> TransportState.Off },
        // Only the devices whose link runs over a cable are on it.
        onLink = peers.filter { it.connected && connections[it.peer.fingerprint.value]?.medium == ConnectionMedium.Usb }.map { it.peer.name },
    )

    // One row per peer, in peer order, with no removal of duplicates.
    private fun knownRows(peers: List<LinkedPeer>): List<KnownRow> = peers.map(::KnownRow)

    /**
     * Builds the settings row for a paired device. Callers without live battery,
     * connection, presence or nearby data can omit those maps.
     *
     * A row is `Extending` while a session targets it, unless that session
     * reports it is not showing; then the row reads `Available`.
     */
    private fun device(
        row: KnownRow,
        snapshot: ConnectionService.Snapshot,
        mirroring: Set<Fingerprint>,
        settings: MacSettings,
        controlling: String? = null,
        batteries: Map<Fingerprint, Battery> = emptyMap(),
        connections: Map<String, ConnectionLabel> = emptyMap(),
        presences: Map<String, Seen> = emptyMap(),
        nearby: Set<String> = emptySet(),
    ): SettingsDevice {
        // A stored per-device kind wins over the peer's phone flag.
        val kind = row.kind(settings)
        // The connection label is looked up by fingerprint string.
        val link = connections[row.fingerprint]
        // A session that is not showing leaves the row available rather than extending.
        val extending = snapshot.sessions.firstOrNull { it.target?.fingerprint == row.fingerprint }
        // A targeting session beats mirroring, and mirroring beats plain connected. A session
        // whose showing is null counts as showing; only false turns the row Available. An offline
        // device carries no connection label.
        val (state, transport) = when {
            extending?.target != null -> (if (extending.showing != false) DeviceState.Extending else DeviceState.Available) to link
            row.peer.peer.fingerprint in mirroring -> DeviceState.Mirroring to link
            row.peer.connected -> DeviceState.Available to link
            else -> DeviceState.Offline to null
        }
        // Battery is shown only while connected. Presence and nearby are keyed by fingerprint, and
        // controlling is true only for the device named first in the remote pair.
        return SettingsDevice(
            id = row.id,
            name = row.shownName(settings.deviceNames),
            kind = kind,
            state = state,
            connection = transport,
            ownName = row.name,
            controlling = row.fingerprint == controlling,
            battery = batteries[row.peer.peer.fingerprint].takeIf { row.peer.connected },
            seen = presences[row.fingerprint],
            form = formOf(row.peer.peer),
            nearby = row.fingerprint in nearby,
        )
    }


    // Each helper below casts the event to the one kind it handles, and the cast throws
    // ClassCastException for any other kind; onEvent calls each one only from that kind's own
    // branch.
    private fun onRemoteControlChanged(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        remoteControl = (event as MacSettingsEvent.RemoteControlChanged).enabled,
    )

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
        terminal = update.terminal.copy(keep = (event as MacSettingsEvent.TerminalKeepSelected).keep),
    )

    // withService applies the toggle for one service in the device settings.
    private fun onServiceChanged(event: MacSettingsEvent, device: DeviceSettings): DeviceSettings = device.withService(
        (event as MacSettingsEvent.ServiceChanged).service, event.enabled,
    )

    private fun onControlChanged(event: MacSettingsEvent, device: DeviceSettings): DeviceSettings = device.copy(
        control = (event as MacSettingsEvent.ControlChanged).enabled,
    )

    private fun onControlSideSelected(event: MacSettingsEvent, device: DeviceSettings): DeviceSettings = device.copy(
        controlSide = (event as MacSettingsEvent.ControlSideSelected).side,
    )

    private fun onOrientationSelected(event: MacSettingsEvent, device: DeviceSettings): DeviceSettings = device.copy(
        orientation = (event as MacSettingsEvent.OrientationSelected).orientation,
    )

    // reset() returns the device settings in their reset form for ResetDevice.
    private fun onReset(device: DeviceSettings): DeviceSettings = device.reset()

    // The picture quality choice is stored per route, so changing one route leaves the others as
    // they were.
    private fun onPictureQualityChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        pictureQuality = update.pictureQuality.with(
            route = (event as MacSettingsEvent.PictureQualityChanged).route,
            choice = event.choice,
        ),
    )

    // The Wi-Fi bitrate has a floor of 2 Mbps: 0 is stored as 2 and 10 stays 10.
    private fun onWifiMbpsChanged(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        wifiBitrateMbps = (event as MacSettingsEvent.WifiMbpsChanged).mbps.coerceAtLeast(2),
    )

    // The UI choice maps to the stored VideoCodec by constant name, so both enums must share their
    // names.
    private fun onCodecSelected(event: MacSettingsEvent, update: MacSettings): MacSettings = update.copy(
        display = update.display.copy(
            codec = VideoCodec.valueOf((event as MacSettingsEvent.CodecSelected).codec.name),
        ),
    )

    // Stored only; nothing here acts on the Mac's sleep state.
    private fun onKeepMacAwakeChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        keepMacAwake = (event as MacSettingsEvent.KeepMacAwakeChanged).enabled,
    )

    // Stored only; the connection is not told here.
    private fun onUseRelayChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        useRelay = (event as MacSettingsEvent.UseRelayChanged).enabled,
    )

    // Turning nearby on or off only stores the flag; asking for access is a separate AllowNearby
    // event.
    private fun onNearbyChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        nearby = (event as MacSettingsEvent.NearbyChanged).enabled,
    )

    // The hotspot choice is stored as it comes.
    private fun onNearbyHotspotChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        nearbyHotspot = (event as MacSettingsEvent.NearbyHotspotChanged).choice,
    )

    // Stored only; no connection is started or stopped here.
    private fun onAutoConnectChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        autoConnect = (event as MacSettingsEvent.AutoConnectChanged).enabled,
    )

    /**
     * reportsAnswered is forced to true on every change, whether sharing is being turned on or off:
     * setting the switch answers the reports question.
     */
    private fun onShareReportsChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        shareReports = (event as MacSettingsEvent.ShareReportsChanged).enabled,
        reportsAnswered = true,
    )

    // Stored only; the share receiver is not told here.
    private fun onReceiveSharesChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        receiveShares = (event as MacSettingsEvent.ReceiveSharesChanged).enabled,
    )

    // Negative reserves are stored as 0; 0 and larger pass through unchanged.
    private fun onGuestReserveChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        guestReserveMb = (event as MacSettingsEvent.GuestReserveChanged).mb.coerceAtLeast(0),
    )

    // Stored only; the menu bar item is not updated here.
    private fun onShowInMenuBarChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        showInMenuBar = (event as MacSettingsEvent.ShowInMenuBarChanged).enabled,
    )

    // Stored only; the stats shown are not changed here.
    private fun onStatsInMenuBarChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        statsInMenuBar = (event as MacSettingsEvent.StatsInMenuBarChanged).enabled,
    )

    // Stored as it comes, without a range check.
    private fun onStatsNumberSelected(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        statsNumber = (event as MacSettingsEvent.StatsNumberSelected).number,
    )

    // The stored device may be null, which means no device is chosen.
    private fun onStatsDeviceSelected(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        statsDevice = (event as MacSettingsEvent.StatsDeviceSelected).device,
    )

    // Stored only; no warning is raised here.
    private fun onStatsWarnChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        statsWarn = (event as MacSettingsEvent.StatsWarnChanged).enabled,
    )

    // The shortcut is stored as it comes; nothing here checks whether it clashes with another.
    private fun onMessagesShortcutChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        messagesShortcut = (event as MacSettingsEvent.MessagesShortcutChanged).shortcut,
    )

    // Stored only; each app's own switch is kept as it was.
    private fun onShowNotificationsChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        showNotifications = (event as MacSettingsEvent.ShowNotificationsChanged).enabled,
    )

    // Stored only; no past notifications are shown here.
    private fun onShowPastOnConnectChanged(
        event: MacSettingsEvent,
        update: MacSettings,
    ): MacSettings = update.copy(
        showPastOnConnect = (event as MacSettingsEvent.ShowPastOnConnectChanged).enabled,
    )

    /** Apply one settings event to a settings snapshot. */
    private fun MacSettings.apply(event: MacSettingsEvent): MacSettings = when (event) {
        is MacSettingsEvent.RingForCallsChanged -> copy(ringForCalls = event.enabled)
        is MacSettingsEvent.SyncClipboardChanged -> copy(syncClipboard = event.enabled)
        is MacSettingsEvent.ShowInFinderChanged -> copy(showInFinder = event.enabled)
        is MacSettingsEvent.ShowHiddenFilesChanged -> copy(showHiddenFiles = event.enabled)
        is MacSettingsEvent.InstallSourceSelected -> copy(installSource = event.source)
        is MacSettingsEvent.AppToggled -> withApp(event.id, event.enabled)
        else -> this
    }

    /** Set the display resolution, keeping the rest of the display format. */
    private fun MacSettings.withResolution(width: Int, height: Int): MacSettings = copy(display = display.copy(width = width, height = height))

    /** Set the display frame rate, keeping the rest of the display format. */
    private fun MacSettings.withFrameRate(fps: Int): MacSettings = copy(display = display.copy(fps = fps))

    /** Give every id of [row] the display name [name]. */
    private fun MacSettings.withName(row: KnownRow, name: String): MacSettings = copy(deviceNames = deviceNames + row.ids.associateWith { name })

    /** Drop the display-name overrides for [ids]. */
    private fun MacSettings.dropIds(ids: List<String>): MacSettings = copy(deviceNames = deviceNames - ids.toSet())


    // Constants shared by the builders above.
    private companion object {
        // Label for the resolution entry equal to DisplayFormat.FIT_SIZE, used in place of a width
        // × height text.
        const val FIT_DEVICE = "Fit the device"
        // One second, in milliseconds.
        const val PIN_TICK_MS = 1_000L
    }
}
