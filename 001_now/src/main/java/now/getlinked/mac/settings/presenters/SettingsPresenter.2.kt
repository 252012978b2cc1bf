/*
 * Builds the state of the macOS settings screen and turns navigation requests into updates of a
 * private page flow. Requests such as show and showDevice rewrite that page flow, and showDevice
 * then sends its own OpenDevice events through onEvent. withNearby copies the nearby access and
 * the direct-network routes into the connection settings, the device rows and any open device
 * page. pinClock supplies a timestamp every second, but only while pins are enabled.
 */
package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.connection.application.ConnectionService
import now.getlinked.install.domain.InstallLinks
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.mac.link.presenters.MacLink
import now.getlinked.mac.link.presenters.NoMacLink
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.ports.LoginItem
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.ui.MacSettingsEvent
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.store.ui.ChooseDevicesEvent

/**
 * Most constructor parameters default to no-op callbacks or fixed flows, so a caller passes only
 * the inputs and handlers it uses.
 */
class SettingsPresenter(
    private val service: ConnectionService,
    private val store: MacSettingsStore,
    private val loginItem: LoginItem,
    private val launcher: Launcher,
    private val title: String,
    private val subtitle: String,
    private val navigator: SettingsNavigator,
    private val scope: CoroutineScope,
    private val onBack: () -> Unit = {},
    private val link: MacLink = NoMacLink,
    private val selectedIds: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val direct: StateFlow<Map<String, DirectNetwork>> = MutableStateFlow(emptyMap()),
    private val selectedDevice: StateFlow<String?> = MutableStateFlow(null),
    private val installLinks: InstallLinks = InstallLinks.DEFAULT,
    private val controlStatus: StateFlow<ControlStatus> = MutableStateFlow(
        ControlStatus(true),
    ),
    private val onLinkOpened: () -> Unit = {},
    private val featureStates: StateFlow<Map<String, String>> = MutableStateFlow(emptyMap()),
    private val onFeatureAccess: (String, DeviceFeature, FeatureAccessEvent) -> Unit = { _, _, _ ->
    },
    private val formatTime: (Long) -> String = { "" },
    private val onPair: (String, String) -> Unit = { _, _ -> },
    private val onRefresh: () -> Unit = {},
    private val onName: (String) -> Unit = {},
    private val pendingName: StateFlow<String?> = MutableStateFlow(null),
    private val onClear: () -> Unit = {},
    private val pins: StateFlow<RemotePins.State> =
        MutableStateFlow(RemotePins.State(true, true)),
    private val onRename: suspend (String) -> Unit = {},
    private val onSelect: suspend () -> Unit = {},
    private val onUnselect: (String) -> Unit = {},
    private val onToggle: (String) -> Unit = {},
    private val onDone: () -> Unit = {},
    private val devicesByKey: StateFlow<Map<String, String>> = MutableStateFlow(emptyMap()),
    private val expanded: StateFlow<Set<String>> = MutableStateFlow(emptySet()),
    private val onOpen: (String) -> Unit = {},
    private val limitState: StateFlow<LimitState> = MutableStateFlow(LimitState()),
    private val onEdit: (String) -> Unit = {},
    private val onChoose: (ChooseDevicesEvent) -> Unit = {},
    private val knownRows: StateFlow<List<String>> = MutableStateFlow(emptyList()),
    private val onLimit: (Int) -> Unit = {},
    private val onDismissAll: () -> Unit = {},
    private val access: StateFlow<NearbyAccess> = MutableStateFlow(NearbyAccess.Ready),
    private val onRetry: () -> Unit = {},
    private val nearbyNames: StateFlow<Map<String, String>> = MutableStateFlow(emptyMap()),
) {
    // Holds the current section, the query, the open device and the refresh flag; show rewrites it
    // through update, so each change is an atomic read-modify-write.
    private val page: MutableStateFlow<Page>

    /** State shown by the macOS settings screen. */
    val state: StateFlow<MacSettingsUiState>

    // Applies the nearby access and the direct-network routes to the device list and the open device page.
    private fun withNearby(
        state: MacSettingsUiState,
        access: NearbyAccess,
        direct: Map<String, DirectNetwork>,
    ): MacSettingsUiState {
        val settings = state.connection.copy(nearby = access)
        // An empty map leaves the rows as they are. Otherwise every row gets direct[id], which is
        // null for ids missing from the map. For example, with {"a": n} and rows a and b, a gets n
        // and b gets null.
        val devices = if (direct.isEmpty()) {
            state.devices
        } else {
            state.devices.map { it.copy(direct = direct[it.id]) }
        }
        // The open page is rewritten even when the map is empty, so in that case its route becomes
        // null.
        val page = state.devicePage?.let { page ->
            page.copy(device = page.device.copy(direct = direct[page.device.id]))
        }
        return state.copy(devices = devices, connection = settings, devicePage = page)
    }

    // distinctUntilChanged keeps repeated enabled values from restarting the ticker. flatMapLatest
    // cancels the running loop whenever enabled flips. When enabled is false, the inner flow
    // completes without emitting.
    private fun pinClock(): Flow<Long> =
        pins.map { it.enabled }
            .distinctUntilChanged()
            .flatMapLatest { active ->
                flow {
                    // Ticks while pins are enabled so shown times stay current.
                    while (active) {
                        emit(System.currentTimeMillis())
                        // The first time is emitted at once, and later ones about every 1000 ms.
                        // The loop ends only when delay is cancelled by flatMapLatest or by the
                        // collector.
                        delay(1_000)
                    }
                }
            }

    // Switching sections clears the query, closes any open device and resets refreshing. It also
    // reads loginItem.enabled again, so the shown value matches it at the time of the call.
    fun show(section: MacSettingsSection) {
        page.update {
            it.copy(
                section = section,
                query = "",
                loginItem = loginItem.enabled,
                deviceId = null,
                refreshing = false,
            )
        }
    }

    fun showDevice(ids: List<String>) {
        // Runs before the device is opened, because show clears deviceId and would undo an earlier
        // open.
        show(MacSettingsSection.Devices)
        // Opens the first row that shares any id with ids. For example, ids ["x"] and a row with
        // ids [x, y] open that row's id. If no row matches, the first given id is opened, and an
        // empty list opens nothing.
        rows().firstOrNull { row -> ids.any(row.ids::contains) }?.id?.let {
            onEvent(
                MacSettingsEvent.OpenDevice(it),
            )
        } ?: ids.firstOrNull()?.let { onEvent(MacSettingsEvent.OpenDevice(it)) }
    }

    private companion object
}
