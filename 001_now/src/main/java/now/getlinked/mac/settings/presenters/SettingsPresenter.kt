package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.connection.application.ConnectionService
import now.getlinked.display.domain.DisplaySize
import now.getlinked.install.domain.InstallLinks
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.mac.link.presenters.MacLink
import now.getlinked.mac.link.presenters.unread
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.ports.LoginItem
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.presence.domain.Seen
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.settings.ui.RemoteSessionUi
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.terminal.application.MacTerminalRow

import kotlin.Pair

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
    private val finderEnabled: () -> Boolean,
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
    private val clock: () -> Long,
    private val onInputChanged: (String) -> Unit,
    private val remote: StateFlow<Pair<String, RemoteSessionUi?>>,
    private val onStopRemote: () -> Unit,
    private val pins: StateFlow<RemotePins.State>,
    private val choosePin: suspend (String) -> Boolean,
    private val confirmPinChange: suspend () -> Boolean,
    private val forgetPin: (Fingerprint) -> Unit,
    private val allowPin: (Fingerprint) -> Unit,
    private val macScreen: () -> DisplaySize,
    private val seen: StateFlow<Map<String, Seen>>,
    private val nearby: StateFlow<Set<String>>,
    private val formOf: (LinkPeer) -> AndroidKind,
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
    /**
     * Mirrored configuration and connected-device state.
     */
    class Links(
        val peers: List<LinkPeer>,
        val apps: List<AndroidApp>,
        val unread: List<NotificationRecord>,
        val mirroringOn: Set<Fingerprint>,
        val control: ControlStatus,
        val access: Map<String, List<FeatureAccessUiState>>,
        val remote: Pair<String, RemoteSessionUi?>,
        val batteries: Map<String, now.getlinked.link.domain.BatteryLevel>,
        val connections: Map<String, ConnectionLabel>,
        val pins: RemotePins.State,
        val clock: Long,
        val seen: Map<String, Seen>,
        val terminals: List<MacTerminalRow>,
        val limit: LimitState,
        val nearby: Set<String> = emptySet(),
    )

    /**
     * Selected section and transient settings actions.
     */
    class Page(
        val section: MacSettingsSection,
        val notice: String,
        val adbEnabled: Boolean,
        val findName: String?,
        val findPhone: String?,
        val findGuide: Boolean,
        val screenshotBusy: Boolean,
        val laundryBusy: Boolean,
    )

    // Opens on Home with no notice, no find target, no guide and no busy action. The adbEnabled
    // flag is read from loginItem once here, so later changes reach the page only through updates
    // to this flow.
    private val page = MutableStateFlow(
        Page(MacSettingsSection.Home, "", loginItem.enabled, null, null, false, false, false),
    )
    // Eagerly started and seeded from each source's current value, so state is readable before any
    // upstream emits. The seed mirrors the combined path: unread is the history filtered to unread
    // records and nearby falls back to its empty default. Clock is sampled once here, and the
    // ticking pinClock value replaces it on the first combined emission.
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
                combine(link.batteries, connections, combine(seen, limit, nearby, ::Triple), ::Triple),
                ::Triple,
            ),
            combine(control, remote, combine(pins, pinClock(), ::Pair), terminals) { control, remote, pinsAt, terminals ->
                Triple(control, remote, pinsAt) to terminals
            },
        ) { peers, apps, unread, shared, session ->
            val (mirroringOn, featureAccess, rest) = shared
            // Each destructuring must keep the element order of the tuple it unpacks. This one
            // matches Triple(link.batteries, connections, presence).
            val (batteries, connectionLabels, presence) = rest
            // Matches combine(seen, limit, nearby, ::Triple).
            val (seenAt, limitState, nearbyIds) = presence
            // The session pair is (control, remote and pins tuple) to terminals, built in the
            // innermost lambda above.
            val (live, terminalRows) = session
            // Matches Triple(control, remote, pinsAt).
            val (controlStatus, remoteSession, pinsAt) = live
            // now comes from pinClock(), not clock(), so the tick refreshes this timestamp even
            // when no other input changes.
            val (pinState, now) = pinsAt
            // Arguments are positional and nearbyIds is last, filling the parameter that otherwise
            // defaults to empty. Inserting a field earlier in Links shifts every later argument.
            Links(
                peers, apps, unread, mirroringOn, controlStatus, featureAccess, remoteSession, batteries,
                connectionLabels, pinState, now, seenAt, terminalRows, limitState, nearbyIds,
            )
        },
        streamSize,
        ::screen,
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
    val state: StateFlow<MacSettingsUiState> = combine(screenState, nearbyAccess, direct) { root, access, routes ->
        withNearby(root, access, routes)
    }.stateIn(scope, SharingStarted.Eagerly, withNearby(screenState.value, nearbyAccess.value, direct.value))

    private companion object {
        const val FIT_DEVICE = "Fit the device"
        // One second, in milliseconds.
        const val PIN_TICK_MS = 1_000L
    }
}
