/*
 * Builds the phone's Devices tab in Compose, then adds a set of previews that render it in fixed
 * states. PhoneHomeScreen puts the toolbar actions in a TabScaffold and sends the content through
 * pull-to-refresh, a scrolling column and the device column to HomeContent. HomeContent shows
 * either an empty-state card or a card flow: a hero column, plus a card holding a segmented list
 * of this device, Macs, TVs, account devices and shared peers. All state arrives as parameters and
 * every user action goes back up through the matching callback. The shut-down flag does three
 * jobs: it picks the banner, it dims the device column and it is handed down through
 * LocalLinkShutDown. The previews pin the clock, entitlement, store handler and carousel locals so
 * each one renders the same every time.
 */
package now.getlinked.link.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import kotlin.Unit
import kotlinx.coroutines.delay
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.PhoneAccountButton
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.CardFlow
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.FittedText
import now.getlinked.designsystem.components.LabelledFeatureBadge
import now.getlinked.designsystem.components.LocalPendingPreview
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PendingPreview
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.Refreshable
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.TabScaffold
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_share
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.devicesharing.ui.ProvideInviteMoves
import now.getlinked.devicesharing.ui.arrivingFromInvite
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.internet.domain.InternetState
import now.getlinked.link.application.UseState
import now.getlinked.link.application.rowReachNote
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkAction
import now.getlinked.link.domain.MacAway
import now.getlinked.link.domain.MacKind
import now.getlinked.link.domain.OfflineReach
import now.getlinked.link.domain.UntilTime
import now.getlinked.link.ui.shutdown.LocalLinkShutDown
import now.getlinked.link.ui.shutdown.ResumeAsk
import now.getlinked.link.ui.shutdown.ShutDownBanner
import now.getlinked.link.ui.shutdown.ShutDownDialogs
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.ui.shutdown.ShutDownPowerButton
import now.getlinked.link.ui.shutdown.ShutDownPreviewScrim
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.link.ui.shutdown.TurnOnCard
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.media.ui.PlayingNowEvent
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.nearby.domain.NearbyConnect
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.domain.OfflineNearby
import now.getlinked.offline.ui.FindNearbyButton
import now.getlinked.offline.ui.FindNearbyOnline
import now.getlinked.offline.ui.OfflineDevice
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHome
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.LocalInternet
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.KeptDeviceRow
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.PausedDeviceNote
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.ProBadgeFor
import now.getlinked.store.ui.StoreRequest
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_device_this
import now.getlinked.ui.resources.android_devices_none_body
import now.getlinked.ui.resources.android_devices_none_title
import now.getlinked.ui.resources.choose_devices_pill
import now.getlinked.ui.resources.connect_help_open
import now.getlinked.ui.resources.home_devices
import now.getlinked.ui.resources.home_mirroring_stop
import now.getlinked.ui.resources.home_mirroring_to
import now.getlinked.ui.resources.home_row_share_this
import now.getlinked.ui.resources.home_same_wifi
import now.getlinked.ui.resources.home_same_wifi_note
import now.getlinked.ui.resources.mac_row_extend
import now.getlinked.ui.resources.offline_footer
import now.getlinked.ui.resources.phone_send_files
import now.getlinked.ui.resources.phone_sound
import now.getlinked.ui.resources.phone_tab_devices
import now.getlinked.ui.resources.remote_screen
import now.getlinked.ui.resources.sharing_guest_paused
import now.getlinked.ui.resources.sharing_shared_label
import now.getlinked.ui.resources.terminal_title
import now.getlinked.ui.resources.texts_to_finish_count
import now.getlinked.ui.resources.texts_to_finish_home
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// Devices tab of the phone home screen: toolbar actions plus the content
// below them, laid out in a tab scaffold.
@Composable
fun PhoneHomeScreen(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    modifier: Modifier = Modifier,
    account: AccountUiState? = null,
    onAccountEvent: (AccountEvent) -> Unit = { handleAccountEvent(it) },
    refresh: Refresh? = null,
    accountDevices: List<AccountDeviceRow> = emptyList(),
    peers: List<AndroidDeviceUiState> = emptyList(),
    onPlan: () -> Unit = {},
    onAndroidDevice: (AndroidDeviceEvent) -> Unit = { handleAndroidDeviceEvent(it) },
    onGetMac: (() -> Unit)? = null,
    mirroringTo: String? = null,
    onStopMirror: () -> Unit = {},
    /** Extension availability per peer; `null` when there is none. */
    extend: Map<String, ExtendAvailability>? = null,
    /** Called with the peer to extend to. */
    onExtend: (String) -> Unit = { handleExtend(it) },
    /** Forwards the "Share this device" action. */
    onShareThisDevice: (() -> Unit)? = null,
    /** State for the offline home section. */
    offline: OfflineHomeUiState? = null,
    /** Forwards OfflineEvents. */
    onOffline: (OfflineEvent) -> Unit = { handleOfflineEvent(it) },
    /** State for the find-nearby section. */
    findNearby: OfflineHomeUiState? = null,
    /**
     * Shut-down state, passed to both the toolbar actions and the content.
     */
    shutDown: ShutDownUiState? = null,
    onShutDown: (ShutDownEvent) -> Unit = { handleShutDownEvent(it) },
    /**
     * Sessions forwarded to the Playing-now surfaces below; their actions
     * come back through [onPlaying].
     */
    playing: List<MediaPlayerUiState> = emptyList(),
    onPlaying: (PlayingNowEvent) -> Unit = { handlePlayingNowEvent(it) },
) {
    // Spacing is read from the theme once here and passed down, so the helpers below all share one
    // spacing scale.
    val spacing = LinkTheme.spacing
    // A null shut-down state counts as on; only a present state whose off flag is true makes the
    // screen treat the link as shut down.
    val off = shutDown?.off == true
    // The actions lambda runs in the scaffold's RowScope, and that scope goes on to
    // PhoneHomeTabActions as `this`; the content lambda receives the scaffold's padding.
    TabScaffold(
        title = stringResource(Res.string.phone_tab_devices),
        modifier = modifier,
        actions = {
            PhoneHomeTabActions(state, onEvent, account, spacing, shutDown, onShutDown, onAccountEvent, onPlan, this)
        },
        content = { contentPadding ->
            PhoneHomeRefreshContent(
                refresh, spacing, off, shutDown, mirroringTo, offline, onOffline, findNearby, onShutDown, onStopMirror,
                state, onEvent, accountDevices, peers, onAndroidDevice, extend, onExtend, onGetMac, onShareThisDevice,
                playing, onPlaying, contentPadding
            )
        },
    )
}

/**
 * Default account handler. Its body is empty, so account events have no effect unless the caller
 * passes its own onAccountEvent.
 */
private fun handleAccountEvent(it: AccountEvent) {
}

/**
 * Default device handler with an empty body; Connect, Disconnect and Open events from device rows
 * do nothing unless onAndroidDevice is supplied.
 */
private fun handleAndroidDeviceEvent(it: AndroidDeviceEvent) {
}

/**
 * Default extend handler; the peer id it receives is discarded.
 */
private fun handleExtend(it: String) {
}

/**
 * Default offline handler; FindNearby and other offline events are dropped unless onOffline is
 * supplied.
 */
private fun handleOfflineEvent(it: OfflineEvent) {
}

/**
 * Default shut-down handler; banner and power-button events are dropped unless onShutDown is
 * supplied.
 */
private fun handleShutDownEvent(it: ShutDownEvent) {
}

/**
 * Default Playing-now handler; session actions are dropped unless onPlaying is supplied.
 */
private fun handlePlayingNowEvent(it: PlayingNowEvent) {
}

/** No-op event callbacks. */
private fun ignoreString(value: String) {}
/**
 * Same no-op shape as ignoreString, for offline events.
 */
private fun ignoreOfflineEvent(value: OfflineEvent) {}
private fun ignorePlayingNowEvent(value: PlayingNowEvent) {}
private fun ignoreAndroidDeviceEvent(value: AndroidDeviceEvent) {}
private fun ignoreShutDownEvent(value: ShutDownEvent) {}

/**
 * Top-bar actions of the phone home screen: the "Choose devices" pill,
 * the power button and the account button.
 */
@Composable
private fun PhoneHomeTabActions(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    account: AccountUiState?,
    spacing: LinkSpacing,
    shutDown: ShutDownUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    onAccountEvent: (AccountEvent) -> Unit,
    onPlan: () -> Unit,
    @Suppress("UNUSED_PARAMETER") rowScope: RowScope,
) {
    // The pill only appears while state.devicesPending is true; tapping it sends ChooseDevices,
    // the same event the paused note's row sends.
    if (state.devicesPending) {
        // Devices are waiting to be chosen: a pill opens the device chooser.
        val choose = stringResource(Res.string.choose_devices_pill)
        // The end padding depends on what follows. With no account button this pill may be the
        // last item and needs the wide s3 gap to the edge. With an account button after it, s1 is
        // enough, because the account button carries its own s3.
        PillButton(
            text = choose,
            onClick = { onEvent(PhoneHomeEvent.ChooseDevices) },
            modifier =
                Modifier.padding(end = if (account == null) spacing.s3 else spacing.s1),
            style = PillStyle.Tonal,
        )
    }

    // The power button is shown only when there is a shut-down state.
    if (shutDown != null) {
        // Uses the same end-padding rule as the pill, so whichever of these items sits last before
        // the edge keeps an s3 gap.
        ShutDownPowerButton(
            state = shutDown,
            onEvent = onShutDown,
            modifier = Modifier.padding(end = if (account == null) spacing.s3 else spacing.s1),
        )
    }

    // With no account state there is no account button, and the items before it fall back to s3
    // end padding.
    if (account != null) {
        // The account button always ends with s3 because it is the rightmost action. Its
        // manage-devices entry is turned into PhoneHomeEvent.Settings instead of an account event.
        PhoneAccountButton(
            state = account,
            onEvent = onAccountEvent,
            modifier = Modifier.padding(end = spacing.s3),
            onManageDevices = { onEvent(PhoneHomeEvent.Settings) },
            onPlan = onPlan,
        )
    }
}

/**
 * Wraps [phoneHomeScreenContent] with pull-to-refresh.
 *
 * @param padding Scaffold content padding.
 */
@Composable
private fun PhoneHomeRefreshContent(
    refresh: Refresh?,
    spacing: LinkSpacing,
    off: Boolean,
    shutDown: ShutDownUiState?,
    mirroringTo: String?,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    findNearby: OfflineHomeUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    onStopMirror: () -> Unit,
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: Map<String, ExtendAvailability>?,
    onExtend: (String) -> Unit,
    onGetMac: (() -> Unit)?,
    onShareThisDevice: (() -> Unit)?,
    playing: List<MediaPlayerUiState>,
    onPlaying: (PlayingNowEvent) -> Unit,
    padding: PaddingValues,
) {
    // The scaffold padding is applied to the refresh container, so both the pull gesture area and
    // the content stay inside the scaffold's insets.
    Refreshable(
        refresh = refresh,
        modifier =
            Modifier
                .fillMaxSize()
                .padding(padding),
    ) {
        // The content lambda's receiver is the BoxScope the body extends.
        phoneHomeScreenContent(
            spacing = spacing,
            off = off,
            shutDown = shutDown,
            mirroringTo = mirroringTo,
            offline = offline,
            onOffline = onOffline,
            findNearby = findNearby,
            onShutDown = onShutDown,
            onStopMirror = onStopMirror,
            state = state,
            onEvent = onEvent,
            accountDevices = accountDevices,
            peers = peers,
            onAndroidDevice = onAndroidDevice,
            extend = extend,
            onExtend = onExtend,
            onGetMac = onGetMac,
            onShareThisDevice = onShareThisDevice,
            playing = playing,
            onPlaying = onPlaying,
        )
    }
}

/**
 * Order of the stack: shut-down banner, mirroring card, offline section or find-nearby, then the
 * device column. The Box around everything gives callers a full-size BoxScope.
 */
@Composable
private fun BoxScope.phoneHomeScreenContent(
    spacing: LinkSpacing,
    off: Boolean,
    shutDown: ShutDownUiState?,
    mirroringTo: String?,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    findNearby: OfflineHomeUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    onStopMirror: () -> Unit,
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: Map<String, ExtendAvailability>?,
    onExtend: (String) -> Unit,
    onGetMac: (() -> Unit)?,
    onShareThisDevice: (() -> Unit)?,
    playing: List<MediaPlayerUiState>,
    onPlaying: (PlayingNowEvent) -> Unit,
) = Box(Modifier.fillMaxSize()) {
    // Padding comes after verticalScroll, so the s4 inset scrolls with the content instead of
    // staying fixed around the viewport. The s4 spacing separates the top-level sections.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(spacing.s4),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        // The shutDown null check gives the banner a non-null state, even though off is only ever
        // true when a state exists.
        if (off && shutDown != null) ShutDownBanner(shutDown, onShutDown)
        // The mirroring card depends only on mirroringTo and still shows while the link is off.
        mirroringTo?.let { MirroringCard(it, onStopMirror) }
        // OfflineHome also receives a null offline state; the whole section is skipped while the
        // link is off.
        if (!off) OfflineHome(offline, onOffline)
        // Without an offline state, offer finding nearby devices instead.
        if (!off && offline == null) FindNearbyOnline(findNearby, onOffline)
        // Tells the content below whether the link is shut down.
        CompositionLocalProvider(LocalLinkShutDown provides off) {
            // The device column gets off both as a parameter, for dimming, and through
            // LocalLinkShutDown, which the nested rows can read without extra parameters.
            PhoneHomeColumn(off, spacing, state, onEvent, accountDevices, peers, onAndroidDevice, extend, onExtend, onGetMac, onShareThisDevice, offline, onOffline, playing, onPlaying)
        }
    }
}

// Lays out the device column, wires the invite share text and the offline "find nearby"
// action, and passes the results to the home content.
@Composable
@Suppress("LongParameterList")
private fun PhoneHomeColumn(
    off: Boolean,
    spacing: LinkSpacing,
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: Map<String, ExtendAvailability>?,
    onExtend: (String) -> Unit,
    onGetMac: (() -> Unit)?,
    onShareThisDevice: (() -> Unit)?,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    playing: List<MediaPlayerUiState>,
    onPlaying: (PlayingNowEvent) -> Unit,
) {
    // When off, the whole device column is drawn at 45% opacity, but it is still composed and laid
    // out, so the list keeps its size and position.
    Column(
        modifier = if (off) Modifier.alpha(0.45f) else Modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        // The invite list is read once and passed to ProvideInviteMoves together with a lambda
        // that picks each invite's share value.
        val invites = state.invites
        ProvideInviteMoves(invites, { it.share }) {
            // Offline is counted as visible only with an offline state and the link on. This flag
            // later decides whether the offline footer appears under the device list.
            val offlineVisible = offline != null && !off
            // The find-nearby header action exists only with no offline state and the link on. For
            // example, offline = null and off = false give a lambda that sends
            // OfflineEvent.FindNearby. Any present offline state, or off = true, gives null, and
            // then the list header shows no find-nearby button.
            val onFindNearby = if (offline == null && !off) {
                // Only when offline is not already showing.
                { onOffline(OfflineEvent.FindNearby) }
            } else {
                // A null action tells AllDevices to pass no header action to SegmentedList.
                null
            }
            // The computed offline flag and find-nearby action replace the raw offline state, so
            // HomeContent sees only a Boolean and an optional callback.
            homeContentLambda9(
                state = state,
                onEvent = onEvent,
                accountDevices = accountDevices,
                peers = peers,
                onAndroidDevice = onAndroidDevice,
                extend = extend,
                onExtend = onExtend,
                onGetMac = onGetMac,
                onShareThisDevice = onShareThisDevice,
                offline = offlineVisible,
                onFindNearby = onFindNearby,
                // Hide the strip when offline.
                playing = if (off) emptyList() else playing,
                onPlaying = onPlaying,
            )
        }
    }
}

/**
 * Decides between the empty state and the full card flow. If homeHeroes finds nothing, only the
 * paused note, invites, skeleton card and no-devices text are shown. Otherwise the heroes, Mac
 * rows and device rows are built, and one or two cards go into CardFlow.
 */
@Composable
private fun HomeContent(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: Map<String, ExtendAvailability>?,
    onExtend: (String) -> Unit,
    onGetMac: (() -> Unit)?,
    onShareThisDevice: (() -> Unit)?,
    offline: Boolean = false,
    onFindNearby: (() -> Unit)? = null,
    playing: List<MediaPlayerUiState> = emptyList(),
    onPlaying: (PlayingNowEvent) -> Unit = {},
) {
    // Spacing is read from the theme again here, because HomeContent does not get it as a
    // parameter.
    val spacing = LinkTheme.spacing
    // The heroes come from both the phone state and the peer list; an empty result is the only
    // trigger for the empty-state branch.
    val all = homeHeroes(state, peers)
    // With no heroes, the device list and the Playing-now strip are never built, even if there are
    // invites or account rows.
    if (all.isEmpty()) {
        // The paused note and the invites stay above the empty state.
        PausedNote(state, onEvent)
        Invites(state, onEvent)
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s4)) {
            // The skeleton card is always built with shared = false here, so its size floor leaves
            // out the shared-hero sizing card. Its tap sends OpenConnectHelp.
            SkeletonCard(shared = false, onHelp = { onEvent(PhoneHomeEvent.OpenConnectHelp) })
            NoDevicesWords()
        }
        // Returning early keeps the card flow below from composing in the empty state.
        return
    }

    // The carousel heroes come from the full hero list, and then the playing sessions are merged
    // into them; off has already emptied playing upstream.
    val heroes = withPlaying(playing, carouselHeroes(all))
    // Whether any peer belongs to another owner.
    val anyShared = peers.any { it.owner != null }
    // The focus Mac leads its rows, followed by the other Macs.
    val macRows = listOfNotNull(focusRow(state)) + state.otherMacs
    // This device leads the account device rows.
    val here = accountDevices.filter { it.state == AccountDeviceStatus.ThisDevice }
    // The filter keeps the original order, so several ThisDevice rows would stay in their relative
    // order.
    val others = accountDevices.filter { it.state != AccountDeviceStatus.ThisDevice }
    // For example, rows [A Linked, B ThisDevice, C Linked] become [B, A, C].
    val deviceRows = here + others
    // Whether there is any Mac, TV, account device or owned peer to list.
    val listed = macRows.isNotEmpty() || state.tvs.isNotEmpty() || deviceRows.isNotEmpty() || peers.any { it.owner != null }
    // The paused note sits above the card flow, not inside either card, so it keeps full width.
    PausedNote(state, onEvent)
    // Each entry is a composable that takes the modifier CardFlow supplies. The first card, with
    // the hero column, is always present. The list card is added only when something is listed or
    // there are invites.
    CardFlow(
        listOfNotNull<@Composable (Modifier) -> Unit>(
            { m ->
                HomeContentColumn(spacing, offline, heroes, anyShared, onEvent, state, onGetMac, onAndroidDevice, onPlaying, extend, onExtend, all, m)
            },
            if (listed || state.invites.invites.isNotEmpty()) {
                { m ->
                    homeContentLambda8(state, onEvent, listed, macRows, deviceRows, peers, onAndroidDevice, onShareThisDevice, onFindNearby, offline, spacing, m)
                }
            } else {
                // listOfNotNull drops this null. For example, no Macs, TVs, account rows, owned
                // peers or invites leave CardFlow with just the hero card.
                null
            },
        ),
        gap = spacing.s4,
    )
}

/**
 * The card shown when nothing is connected; tapping it opens the connect help.
 */
@Composable
internal fun SkeletonCard(shared: Boolean, onHelp: () -> Unit) {
    // It uses the same hero shape as the device heroes, so the empty card takes the hero's
    // outline.
    val shape = LinkTheme.shapes.deviceHero
    // The same string is the Surface's content description here and the replacement semantics of
    // the inner floor box.
    val label = stringResource(Res.string.connect_help_open)
    // The Surface holds the click, so the whole card is one tap target that opens connect help.
    // The test tag marks the nothing-connected state for end-to-end tests.
    Surface(
        onClick = onHelp,
        modifier = Modifier
            .fillMaxWidth()
            .deviceMorph("connect-help", false)
            .semantics { contentDescription = label }
            .testTag("e2e:home.nothingConnected"),
        shape = shape,
        color = LinkTheme.colors.surfaceLow,
        contentColor = LinkTheme.colors.onSurface,
    ) {
        // The card content stacks the size floor above the no-Mac art filling.
        skeletonCardLambda1(shared)
    }
}

/**
 * Title and body shown when there are no devices.
 */
@Composable
private fun NoDevicesWords() {
    // Centered and full width, so both lines sit under the skeleton card's center.
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title uses titleLarge and the body uses bodyMedium in the secondary text color, so
        // they read as heading and explanation.
        Text(
            stringResource(Res.string.android_devices_none_title),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )
        Text(
            stringResource(Res.string.android_devices_none_body),
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * The hero's size floor: the sizing cards of the hero's states stacked in
 * one box, so the card is always as large as the largest of them.
 */
@Composable
internal fun HeroFloor(shared: Boolean) {
    // A Box is as large as its largest child, so stacking the sizing cards makes the floor match
    // whichever state's card is biggest.
    Box {
        // The no-Mac and laptop sizing cards are always included; the laptop art stands in for a
        // Mac hero.
        SizingCard { NoMacArt() }
        SizingCard { MacArt(MacKind.Laptop) }
        // The shared card adds the Shared corner label. It is only measured when shared is true,
        // because the label can make the card larger.
        if (shared) {
            SizingCard(corner = { SharingCorner(shared = true) }) { PartyArt() }
        }
    }
}

/**
 * Picks the action tiles under a hero: device actions for a device hero, the feature row for a
 * linked Mac, and nothing for a playing session.
 */
@Composable
internal fun HeroTiles(
    hero: HomeHero,
    onEvent: (PhoneHomeEvent) -> Unit,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: ExtendTile?,
) {
    // The when covers three HomeHero cases: Device, Mac and Playing.
    when (hero) {
        is HomeHero.Device -> AndroidDeviceActions(hero.device, onAndroidDevice, oneRow = true)
        is HomeHero.Mac -> {
            // Features only make sense once the Mac is linked.
            if (hero.link != PhoneLinkStatus.NotLinked) {
                // The extend tile is passed through as-is, and without it FeatureRow shows no
                // Extend button.
                FeatureRow(hero, onEvent, extend)
            }
        }
        // While a Mac is watching, the mirroring card owns the hero.
        is HomeHero.Playing -> {}
    }
}

/**
 * A full-width tonal card with the mirroring target's name and a Stop pill; the test tag lets
 * end-to-end tests find it.
 */
@Composable
private fun MirroringCard(watcher: String, onStop: () -> Unit) {
    val spacing = LinkTheme.spacing
    // The s4 content padding matches the paused note card, so the two cards line up when both
    // show.
    TonalCard(
        Modifier.fillMaxWidth().testTag("e2e:home.mirroring"),
        contentPadding = PaddingValues(spacing.s4),
    ) {
        // watcher is the name put into the "mirroring to" string; onStop is wired straight to the
        // pill.
        MirroringCardContent(spacing, watcher, onStop)
    }
}

/**
 * Shows nothing when state.paused is null; otherwise a tonal card with the paused note and a row
 * for choosing devices.
 */
@Composable
private fun PausedNote(state: PhoneHomeUiState, onEvent: (PhoneHomeEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    // let only runs for a non-null paused value, which PausedNoteContent then receives.
    state.paused?.let { paused ->
        TonalCard(
            Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(spacing.s4),
        ) {
            PausedNoteContent(spacing, paused, onEvent)
        }
    }
}

/**
 * Builds the Mac's action tiles: optional Extend, Remote screen, Terminal, Sound and Send files.
 * Every tile depends on whether the link status is Connected. Remote and Terminal also check the
 * Mac's control and terminal flags, and go through the capability gate.
 */
@Composable
private fun FeatureRow(mac: HomeHero.Mac, onEvent: (PhoneHomeEvent) -> Unit, extend: ExtendTile? = null) {
    // A searching Mac that is away on Free shows only the same-Wi-Fi row.
    val scan = mac.link as? PhoneLinkStatus.Searching
    // zombieScan is non-null only when the link is Searching and awayOnFree holds, meaning the Mac
    // is away from home and the plan lacks the Away capability.
    val zombieScan = scan?.takeIf { awayOnFree(it) }
    // In that case the same-Wi-Fi row replaces the whole feature row, and the return skips every
    // button below.
    if (zombieScan != null) { SameWifiRow(zombieScan.macName); return }
    // connected is null for any link status other than Connected; the tiles below use that null to
    // disable or skip their checks.
    val connected = mac.link as? PhoneLinkStatus.Connected
    // An empty id counts as no id.
    val macId = mac.id.takeIf { it.isNotEmpty() }
    // SpaceEvenly spreads the four or five tiles across the width, and Top alignment keeps their
    // badges level when labels wrap differently.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // The Extend button appears only when the caller passes a tile.
        extend?.let {
            // Extend is gated by Capability.Extend; whether it is allowed and what a tap does come
            // from the ExtendTile.
            ProFeatureButton(Feature.Extend, stringResource(Res.string.mac_row_extend),
                Capability.Extend, connected, it.available, it.onClick)
        }
        // Remote screen needs a Connected link that reports canControl; any other status leaves it
        // disabled, unless the Pro rule in ProFeatureButton enables it.
        val remoteLabel = stringResource(Res.string.remote_screen)
        val remoteEnable = connected?.canControl ?: false
        // The lambda is remembered with onEvent, mac and macId as keys, so it is rebuilt only when
        // one of them changes.
        val remoteOnClick = remember(onEvent, mac, macId) {
            {
                // A non-focus Mac with an id sends ControlOtherMac with that id; any other case
                // sends ControlMac. For example, focus = false with an empty id gives a null macId
                // and so ControlMac.
                when {
                    !mac.focus && macId != null -> onEvent(PhoneHomeEvent.ControlOtherMac(macId))
                    else -> onEvent(PhoneHomeEvent.ControlMac)
                }
            }
        }
        ProFeatureButton(Feature.RemoteScreen, remoteLabel, Capability.Remote, connected, remoteEnable, remoteOnClick)
        // The terminal opens only for a Mac with an id.
        val terminalLabel = stringResource(Res.string.terminal_title)
        // Terminal needs a Connected link that reports canTerminal.
        val terminalEnable = connected?.canTerminal ?: false
        // With a null macId the tap does nothing, even when the button is enabled.
        val terminalOnClick = remember(onEvent, macId) {
            { if (macId != null) onEvent(PhoneHomeEvent.OpenTerminal(macId)) }
        }
        ProFeatureButton(Feature.Terminal, terminalLabel, Capability.Terminal, connected, terminalEnable, terminalOnClick)
        // The focused Mac (or one without an id) uses MacSound; other Macs open sound by id.
        val soundLabel = stringResource(Res.string.phone_sound)
        // Routing is the reverse of Remote screen: the focus Mac, or a Mac without an id, sends
        // MacSound, and any other Mac sends OpenSound with its id.
        val soundOnClick = remember(onEvent, mac, macId) {
            {
                when {
                    mac.focus || macId == null -> onEvent(PhoneHomeEvent.MacSound)
                    else -> onEvent(PhoneHomeEvent.OpenSound(macId))
                }
            }
        }
        // Sound has no capability gate and is enabled whenever the link is Connected.
        FeatureButton(Feature.Sound, soundLabel, connected != null,
            onClick = soundOnClick)
        val sendLabel = stringResource(Res.string.phone_send_files)
        // SendFiles carries macId as it is, so the focus Mac or an id-less Mac sends
        // SendFiles(null).
        val sendOnClick = remember(onEvent, macId) {
            { onEvent(PhoneHomeEvent.SendFiles(macId)) }
        }
        // Like Sound, Send files is enabled just by a Connected link, with no capability check.
        FeatureButton(Feature.SendFiles, sendLabel, connected != null,
            onClick = sendOnClick)
    }
}

/**
 * Wraps FeatureButton with the capability rules: the Pro badge, the enabled state and a gated
 * click handler.
 */
@Composable
private fun RowScope.ProFeatureButton(
    feature: Feature,
    label: String,
    capability: Capability,
    connected: PhoneLinkStatus.Connected?,
    allowed: Boolean,
    onClick: () -> Unit,
) {
    // The capability is only checked while a phone is connected
    val pro = if (connected != null) lacks(capability) else false
    // Enabled is allowed OR pro, so a missing capability keeps the button tappable and the gate
    // can respond. For example, connected, allowed = false and lacks = true give enabled with a
    // Pro badge. With no connection, pro is false and enabled equals allowed.
    FeatureButton(
        feature = feature,
        label = label,
        enabled = allowed || pro,
        corner =
            if (pro) {
                { ProBadge() }
            } else {
                // With no Pro badge the corner is null, so no corner content is passed.
                null
            },
        onClick = gated(capability, includedLead(capabilityName(capability)), onClick),
    )
}

/**
 * Shown instead of the feature row when the Mac is away and the plan lacks Away. Tapping a tile
 * opens a note card saying the feature needs the same Wi-Fi; capability tiles go through the gate
 * first.
 */
@Composable
private fun SameWifiRow(macName: String) {
    // The note is the pending message; null means the note card is hidden.
    var note by remember { mutableStateOf<String?>(null) }
    // shown keeps the last message after note is cleared, so AnimatedVisibility still has text to
    // draw while the card animates out.
    var shown by remember { mutableStateOf("") }
    // Shows the latest note for four seconds, then clears it.
    LaunchedEffect(note) {
        // Clearing note to null also relaunches this effect, and this early return ends that run
        // without touching shown.
        if (note == null) return@LaunchedEffect
        // The elvis fallback to an empty string only satisfies the type, because the null case has
        // already returned.
        shown = note ?: ""
        // The delay is in milliseconds, so the note stays visible for 4 seconds.
        delay(4000)
        // Clearing note hides the card and relaunches the effect, which then stops at the null
        // check.
        note = null
    }
    // Each tile is a feature, its label and an optional capability. Sound and Send files carry
    // null, so they get neither a Pro badge nor a gate.
    val tiles = listOf(
        Triple(Feature.RemoteScreen, stringResource(Res.string.remote_screen), Capability.Remote),
        Triple(Feature.Terminal, stringResource(Res.string.terminal_title), Capability.Terminal),
        Triple(Feature.Sound, stringResource(Res.string.phone_sound), null),
        Triple(Feature.SendFiles, stringResource(Res.string.phone_send_files), null),
    )
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
        Row(
            Modifier.fillMaxWidth().testTag("e2e:home.sameWifi"),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // The Triple is destructured so each entry gives its feature, label and capability to
            // one button.
            tiles.forEach { (feature, label, capability) ->
                val explain = stringResource(Res.string.home_same_wifi_note, label, macName)
                // The tap handler is remembered per message text, so it changes only if the label
                // or Mac name changes.
                val tap = remember(explain) { { note = explain } }
                // The third argument is the Pro flag; the fourth is the tap, wrapped in the
                // capability gate only for tiles that have a capability.
                SameWifiButton(
                    feature,
                    label,
                    if (capability != null) lacks(capability) else false,
                    if (capability != null) gated(capability, includedLead(capabilityName(capability)), tap) else tap,
                )
            }
        }
        // The card is shown while note is set; its text comes from shown, not note, so the
        // fade-out keeps the wording.
        AnimatedVisibility(visible = note != null) {
            // The note card uses the design system's Wi-Fi icon with the last tapped message.
            SameWifiNoteCard(shown)
        }
    }
}

/**
 * A feature badge with a "same Wi-Fi" note under it, in an equal-weight,
 * clipped, pressable slot of a row. [pro] adds the Pro badge corner.
 */
@Composable
private fun RowScope.SameWifiButton(
    feature: Feature,
    label: String,
    pro: Boolean,
    onClick: () -> Unit,
) {
    // weight(1f) gives each of the four tiles an equal share of the row. clip comes before
    // pressable so the press feedback stays inside the md shape. The vertical padding comes after
    // pressable, so it lies inside the touch area.
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(LinkTheme.shapes.md)
            .pressable(onClickLabel = label, role = Role.Button, onClick = onClick)
            .padding(vertical = LinkTheme.spacing.s1),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The badge carries the feature's own label, and the same-Wi-Fi caption goes under it.
        LabelledFeatureBadge(
            feature = feature,
            label = label,
            corner = if (pro) {
                { ProBadge() }
            } else {
                null
            },
        )
        // FittedText keeps the caption inside the narrow equal-width slot.
        FittedText(
            stringResource(Res.string.home_same_wifi),
            style = MaterialTheme.typography.labelSmall,
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun MirroringCardContent(spacing: LinkSpacing, watcher: String, onStop: () -> Unit) {
    // FlowRow lets the Stop pill wrap to a second line on narrow screens; the vertical spacing
    // applies only when it wraps.
    FlowRow(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        itemVerticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The small badge size keeps the mirror icon in scale with the titleSmall text beside it.
        FeatureBadge(feature = Feature.Mirror, size = LinkSizes.featureBadgeSmall)
        // weight(1f) lets the name text take the width left after the badge and pill.
        Text(
            stringResource(Res.string.home_mirroring_to, watcher),
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.weight(1f),
        )
        // The pill uses the density's small control height, so it fits within the card's row.
        PillButton(
            stringResource(Res.string.home_mirroring_stop),
            onStop,
            style = PillStyle.Tonal,
            height = LinkTheme.density.smallControl,
        )
    }
}

@Composable
private fun PausedNoteContent(spacing: LinkSpacing, paused: ThisDevicePaused, onEvent: (PhoneHomeEvent) -> Unit) {
    // s3 spacing separates the paused explanation from the row for choosing devices.
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        PausedDeviceNote()
        // nextOn is the display name of the next device, passed through as text. Choosing sends
        // ChooseDevices, the same event as the toolbar pill.
        KeptDeviceRow(false, nextOn = paused.nextOn, onChoose = { onEvent(PhoneHomeEvent.ChooseDevices) })
    }
}

@Composable
private fun SameWifiNoteCard(shown: String) {
    // The Wi-Fi icon comes from the design system's own resources, not the UI module's.
    NoteCard(text = shown, icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_wifi))
}

/**
 * A tonal card with a count title and a line naming the texting app.
 */
@Composable
internal fun ToFinishCard(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    TonalCard {
        Column(
            modifier = Modifier.padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
        ) {
            // toFinish serves as both the plural quantity and the format argument, so 1 picks the
            // singular form and shows "1".
            Text(
                pluralStringResource(Res.plurals.texts_to_finish_count, state.toFinish, state.toFinish),
                style = MaterialTheme.typography.titleSmall,
            )
            // The texting app's name is put into the home message in the secondary text color,
            // below the count.
            Text(
                stringResource(Res.string.texts_to_finish_home, state.textingApp),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        }
    }
}

// Any event from the button starts the nearby search
@Composable
private fun FindNearby(find: () -> Unit) {
    // find is wrapped in a new lambda rather than passed directly, so any call from the button
    // runs the search action.
    FindNearbyButton({ find() })
}

// One segmented list for all devices: this device, other Macs, TVs, other account devices, then shared devices
private fun SegmentedListScope.allDevicesSegmentedList(
    here: List<AccountDeviceRow>,
    macs: List<MacRow>,
    state: PhoneHomeUiState,
    others: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onShareThisDevice: (() -> Unit)?,
    onEvent: (PhoneHomeEvent) -> Unit,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
) {
    // Each call to item adds one segment. The list passes the shape, which depends on where the
    // row falls in the list, so these loops set the segment order.
    here.forEach { device -> item { shape -> ThisDeviceRow(device = device, shape = shape, onShare = onShareThisDevice) } }
    macs.forEach { mac -> item { shape -> OtherMacRow(row = mac, shape = shape, onEvent = onEvent) } }
    // TVs are matched to peers by id. firstOrNull takes the first match if ids repeat, and gives
    // null when no peer has the TV's id, which leaves the row without connect controls.
    state.tvs.forEach { tv -> item { shape -> TvRow(tv = tv, peer = peers.firstOrNull { it.id == tv.id }, shape = shape, onEvent = onAndroidDevice) } }
    // Each remaining account device is paired with its peer state by id inside
    // accountDevicePeerRow.
    others.forEach { device -> item { shape -> accountDevicePeerRow(device, peers, onAndroidDevice, shape = shape) } }
    // Shared devices: peers that have an owner
    peers.filter { it.owner != null }.forEach { shared -> item { shape -> sharedDeviceItem(shared, onAndroidDevice, shape = shape) } }
}

/**
 * Builds the second card: invites on top, then the all-devices list when anything is listed, then
 * the offline footer under that list when offline is visible.
 */
@Composable
private fun homeContentLambda8(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    listed: Boolean,
    macRows: List<MacRow>,
    deviceRows: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    onShareThisDevice: (() -> Unit)?,
    onFindNearby: (() -> Unit)?,
    offline: Boolean,
    spacing: LinkSpacing,
    modifier: Modifier,
) {
    // The card flow supplies the modifier for this Column.
    Column(modifier) {
        // Invites come first.
        Invites(state = state, onEvent = onEvent)
        // One flat grid of every device this account can use.
        if (listed) {
            // AllDevices splits the rows into this device and the others itself, so the
            // ThisDevice-first order from HomeContent is checked again there.
            AllDevices(
                state = state,
                macs = macRows,
                onEvent = onEvent,
                devices = deviceRows,
                peers = peers,
                onAndroidDevice = onAndroidDevice,
                onShareThisDevice = onShareThisDevice,
                modifier = Modifier,
                onFindNearby = onFindNearby,
            )
        }
        // Offline footer, shown only under the device list.
        if (listed && offline) {
            // The footer requires listed as well as offline, so it never appears under the invites
            // alone.
            Text(
                text = stringResource(Res.string.offline_footer),
                modifier = Modifier
                    .padding(start = spacing.s1, top = spacing.s3, end = spacing.s1)
                    .testTag("e2e:offline.footer"),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
    }
}

/**
 * Forwards every argument to HomeContent by position. The order must match HomeContent's parameter
 * list, because several neighbours share a type, such as onGetMac and onShareThisDevice, and a
 * swap would still compile.
 */
@Composable
private fun homeContentLambda9(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: Map<String, ExtendAvailability>?,
    onExtend: (String) -> Unit,
    onGetMac: (() -> Unit)?,
    onShareThisDevice: (() -> Unit)?,
    offline: Boolean,
    onFindNearby: (() -> Unit)?,
    playing: List<MediaPlayerUiState>,
    onPlaying: (PlayingNowEvent) -> Unit,
): Unit =
    HomeContent(
        state,
        onEvent,
        accountDevices,
        peers,
        onAndroidDevice,
        extend,
        onExtend,
        onGetMac,
        onShareThisDevice,
        offline,
        onFindNearby,
        playing,
        onPlaying,
    )

/**
 * Lays out the skeleton card's content: the hero-size floor, with the no-Mac art filling placed
 * right below it.
 */
@Composable
private fun skeletonCardLambda1(shared: Boolean) {
    // The label becomes the only semantics of the floor box, so a screen reader announces the
    // connect-help action and none of the sizing cards' contents.
    val label = stringResource(Res.string.connect_help_open)
    // Stacks the floor and the art filling vertically at the widest child's width.
    val measure = remember {
        // Each child is measured with the parent's full constraints.
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            // The width is the widest child's. minWidth is only a fallback for when there are no
            // children.
            val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
            // The height is the sum of the heights. For example, a 320×200 floor and a 300×80
            // filling give a 320×280 layout.
            val height = placeables.sumOf { it.height }
            // Children are placed in order, top to bottom, each starting at x = 0.
            layout(width, height) {
                // y collects the heights placed so far. In the example the floor goes at 0 and the
                // filling at 200.
                var y = 0
                placeables.forEach {
                    // placeRelative mirrors x in right-to-left layouts; with x = 0 that puts each
                    // child at the start edge.
                    it.placeRelative(0, y)
                    y += it.height
                }
            }
        }
    }
    // Content order matters here: the floor box comes first and the filling second, and the policy
    // places them in that order.
    Layout(
        measurePolicy = measure,
        content = {
            Box(Modifier.clearAndSetSemantics { skeletonCardLambda00(label) }) {
                // The floor sets the card's size to the largest hero state, so the empty card has
                // the same size as a real hero.
                HeroFloor(shared)
            }
            NoMacArtFilling()
        },
    )
}

// Sets the skeleton card's content description.
private fun SemanticsPropertyReceiver.skeletonCardLambda00(label: String) {
    // Sets only the content description; it is called from clearAndSetSemantics, which drops the
    // children's own semantics.
    contentDescription = label
}

/**
 * Builds a peer row's connect control. It uses a pending action so the control shows busy from the
 * tap until the connected state or failure count changes, or until connectTimeout runs out. Both
 * taps start the pending state before sending the event.
 */
@Composable
internal fun peerConnect(
    id: String,
    kind: ConnectKind,
    connected: Boolean,
    failures: Int,
    onEvent: (AndroidDeviceEvent) -> Unit,
    nearby: Boolean = false,
): DeviceConnect {
    // Restarts whenever the connection state or the failure count changes.
    val connecting = rememberPendingAction(connected, failures, timeout = connectTimeout)
    // The icon follows the connect kind, and busy mirrors the pending action's active flag.
    return DeviceConnect(
        icon = kind.icon,
        connected = connected,
        busy = connecting.active,
        onConnect = remember(connecting, onEvent, id) {
            {
                // The pending state starts first, so the control shows busy in the same frame the
                // event is sent.
                connecting.start()
                // Connect carries only the peer id, and the result comes back through connected or
                // failures.
                onEvent(AndroidDeviceEvent.Connect(id))
            }
        },
        onDisconnect = remember(connecting, onEvent, id) {
            {
                // Disconnect uses the same pending action, so it also shows busy until the state
                // changes or times out.
                connecting.start()
                // Disconnect carries only the peer id; the toggle learns the outcome from the next
                // connected value.
                onEvent(AndroidDeviceEvent.Disconnect(id))
            }
        },
        // Reported failures or a timed-out attempt both count as failed.
        retry = failures > 0 || connecting.timedOut,
        nearby = nearby,
    )
}

/**
 * The TV row; [peer] is the TV's device state, if it is known.
 */
@Composable
private fun TvRow(tv: PhoneTv, peer: AndroidDeviceUiState?, shape: Shape, onEvent: (AndroidDeviceEvent) -> Unit) {
    // Internet state feeds both the offline reach and the nearby pill below.
    val internet = rememberInternet()
    // now is passed to the nearby pill check, together with the peer's seen value.
    val now = rememberNow()
    // With no peer state offline is null. Then the TV is not out of reach and gets neither connect
    // controls nor open action.
    val offline = peer?.offlineReach(internet)
    // The TV row always shows, even when no peer matches, but it needs a peer to connect or open.
    HomeDeviceItem(
        shape = shape,
        id = tv.id,
        name = tv.name,
        modifier = Modifier.testTag("e2e:home.tv"),
        tile = { Icon(painterResource(ConnectKind.Tv.icon), contentDescription = null) },
        // No connect controls while the TV can only be reached over the internet.
        connect = peer?.takeIf { offline != OfflineReach.NeedsInternet }?.let {
            // The TV's failure count is the peer's unreached value; the nearby pill comes from the
            // peer's nearby, connected and seen values along with the time and internet state.
            peerConnect(
                id = it.id,
                kind = ConnectKind.Tv,
                connected = it.connected,
                failures = it.unreached,
                onEvent = onEvent,
                nearby = NearbyConnect.pill(it.nearby, it.connected, it.seen, now, internet),
            )
        },
        onOpen = peer?.let { device ->
            remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Open(device.id)) } }
        },
        outOfReach = offline == OfflineReach.NeedsInternet,
        status = { tvRowStatus(peer, internet, offline) },
    )
}

/**
 * A device shared with this phone.
 */
@Composable
private fun SharedDeviceRow(device: AndroidDeviceUiState, shape: Shape, onEvent: (AndroidDeviceEvent) -> Unit) {
    // The internet state feeds the reach check, the nearby pill and the status line.
    val internet = rememberInternet()
    // A paused device reports no reachability.
    val offline = device.offlineReach(internet).takeIf { !device.paused }
    // A paused device makes offline null, so outOfReach stays false and the row is not marked
    // unreachable; the paused text in the status explains it instead.
    HomeDeviceItem(
        shape = shape,
        id = device.id,
        name = device.name,
        modifier = Modifier.arrivingFromInvite(device.id).testTag("e2e:home.sharedDevice"),
        tile = { sharedDeviceTile(device) },
        connect = if (!device.paused && offline != OfflineReach.NeedsInternet) {
            // Connect controls need a device that is not paused and can be reached without the
            // internet. rememberNow is only called inside this branch.
            peerConnect(
                id = device.id,
                kind = ConnectKind.of(device.kind),
                connected = device.connected,
                failures = device.unreached,
                onEvent = onEvent,
                nearby = NearbyConnect.pill(device.nearby, device.connected, device.seen, rememberNow(), internet),
            )
        } else {
            // A paused or internet-only shared device gets no connect toggle, but tapping the row
            // still opens it.
            null
        },
        onOpen = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Open(device.id)) } },
        outOfReach = offline == OfflineReach.NeedsInternet,
        status = { sharedDeviceStatus(device, internet, offline) },
    )
}

// --- All devices ---
@Composable
private fun AllDevices(
    state: PhoneHomeUiState,
    macs: List<MacRow>,
    onEvent: (PhoneHomeEvent) -> Unit,
    devices: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    onShareThisDevice: (() -> Unit)?,
    modifier: Modifier,
    onFindNearby: (() -> Unit)? = null,
) {
    // partition keeps the order within each group. Several ThisDevice rows would all lead the
    // list, and the others follow in their given order.
    val (thisDevice, otherDevices) = devices.partition { it.state == AccountDeviceStatus.ThisDevice }
    // The header action exists only when a find-nearby callback was computed upstream, meaning no
    // offline state and the link on.
    SegmentedList(
        modifier = modifier,
        header = stringResource(Res.string.home_devices),
        headerAction = onFindNearby?.let { find -> { FindNearby(find) } },
    ) {
        // The arguments are positional, so the order must match allDevicesSegmentedList exactly; the
        // list scope is the implicit receiver for the segments.
        allDevicesSegmentedList(thisDevice, macs, state, otherDevices, peers, onShareThisDevice, onEvent, onAndroidDevice)
    }
}

// --- This device row ---
@Composable
private fun ThisDeviceRow(
    device: AccountDeviceRow,
    shape: Shape,
    onShare: (() -> Unit)?,
) {
    // Uses the device's form-factor art; otherwise falls back to the Mac or the generic device glyph.
    val tileIcon = device.form?.icon
        ?: if (device.kind == AccountDeviceKind.Mac) DesignRes.drawable.ic_mac else DesignRes.drawable.ic_device
    // The fallback order is the device's form icon first, then the Mac icon for a Mac kind, then
    // the generic device icon.
    val icon = painterResource(tileIcon)
    // The row has no click or connect control; its only action is the optional share button at the
    // end.
    DeviceListItem(
        name = device.name,
        status = { thisDeviceRowSubtitle() },
        modifier = Modifier.testTag("e2e:home.thisDevice"),
        tile = { thisDeviceTile(icon) },
        shape = shape,
        trailing = onShare?.let { share -> { thisDeviceShareButton(share) } },
    )
}

@Composable
internal fun HomeDeviceItem(
    shape: Shape,
    id: String?,
    name: String,
    modifier: Modifier,
    tile: @Composable () -> Unit,
    connect: DeviceConnect?,
    onOpen: (() -> Unit)?,
    onClick: (() -> Unit)? = null,
    outOfReach: Boolean = false,
    status: @Composable () -> Unit,
) {
    // An explicit onClick wins over onOpen for the row tap.
    val tappable = onClick ?: onOpen
    // The morph id is exposed only when the row opens the device itself. For example, onClick =
    // null with onOpen set gives morph = id, while any onClick gives null even if onOpen is set.
    DeviceListItem(
        name = name,
        status = status,
        tile = tile,
        modifier = modifier,
        shape = shape,
        onClick = tappable,
        // The id is only exposed when the item opens the device itself.
        morph = if (onClick == null && onOpen != null) id else null,
        outOfReach = outOfReach,
        trailing = connect?.let { c -> { deviceConnectToggle(name, c) } },
    )
}

/** Live row for an account device, paired with the peer state that has the same id, or null when there is none. */
@Composable
private fun accountDevicePeerRow(device: AccountDeviceRow, peers: List<AndroidDeviceUiState>, onAndroidDevice: (AndroidDeviceEvent) -> Unit, shape: Shape) {
    // Pairs the account device with the first peer that has its id; no match gives null.
    val peer = peers.firstOrNull { it.id == device.id }
    // The row gets the peer state, which may be null, along with its shape and the device event
    // callback.
    AccountDeviceHomeRow(device, peer, shape, onAndroidDevice)
}

/** Device shared with this account by another user. */
@Composable
private fun sharedDeviceItem(shared: AndroidDeviceUiState, onAndroidDevice: (AndroidDeviceEvent) -> Unit, shape: Shape) {
    // Used by the segmented list for every peer that has an owner.
    SharedDeviceRow(shared, shape, onAndroidDevice)
}

/** Icon tile for this device. */
@Composable
private fun thisDeviceTile(icon: Painter) = DeviceTile(icon = icon, thisDevice = true)

/** "Share this device" button with its Pro badge; the tap is gated behind the Pro paywall. */
@Composable
private fun RowScope.thisDeviceShareButton(share: () -> Unit) {
    // The Pro badge is placed before the share button in the row's trailing area.
    ProBadgeFor(PaywallLead.ShareDevices)
    // The share tap is wrapped by gated with the share-devices paywall lead, and the test tag
    // marks this button for end-to-end tests.
    DeviceItemButton(
        icon = painterResource(DesignRes.drawable.ic_share),
        description = stringResource(Res.string.home_row_share_this),
        onClick = gated(PaywallLead.ShareDevices, share),
        tag = "e2e:home.thisDevice.share",
    )
}

/** Connect/Disconnect toggle for a home device row. */
@Composable
private fun RowScope.deviceConnectToggle(name: String, connect: DeviceConnect) = DeviceConnectToggle(name, connect)

/** Status line for a TV row; empty while the TV has no peer state. */
@Composable
private fun tvRowStatus(peer: AndroidDeviceUiState?, internet: Boolean, offline: OfflineReach?) {
    // Without peer state the TV row's status slot stays empty; with it, the note combines reach,
    // failure, use, connection and offline reach.
    if (peer != null) DeviceStatusLine(
        presence = peer.presence(rememberNow(), internet = internet),
        connection = peer.connection,
        note = rowReachNote(peer.reach, peer.failure, peer.use, peer.connected, offline),
    )
}

/** Device icon, badged with its owner when the device has one. */
@Composable
private fun sharedDeviceTile(device: AndroidDeviceUiState) = DeviceTile(
    icon = painterResource(device.kind.icon),
    owner = device.owner?.let { it.tileOwner(device.id) },
)

/** Status line for a shared device; a paused device shows the paused text instead of a reach note. */
@Composable
private fun sharedDeviceStatus(device: AndroidDeviceUiState, internet: Boolean, offline: OfflineReach?) = DeviceStatusLine(
    presence = device.presence(rememberNow(), internet = internet),
    connection = device.connection,
    text = stringResource(Res.string.sharing_guest_paused).takeIf { device.paused },
    note = if (device.paused) null
    else rowReachNote(device.reach, device.failure, device.use, device.connected, offline),
)

/** Icon tile for an account device, marked while it is paused. */
@Composable
internal fun accountDeviceIcon(icon: Painter, device: AccountDeviceRow) = DeviceTile(icon = icon, pro = device.paused)

/** Status line for an account device; a paused device shows the paused text instead of a reach note. */
@Composable
internal fun accountDeviceStatus(presence: DevicePresence, peer: AndroidDeviceUiState?, device: AccountDeviceRow, connected: Boolean, offline: OfflineReach?) = DeviceStatusLine(
    presence = presence,
    connection = peer?.connection,
    text = stringResource(Res.string.sharing_guest_paused).takeIf { device.paused },
    // Without peer state the reach and failure come from the account row and the use state is idle.
    note = if (device.paused) null
    else rowReachNote(peer?.reach ?: device.reach, peer?.failure ?: device.failure, peer?.use ?: UseState.Idle, connected = connected, offline = offline),
)

/** Icon tile for another Mac's row. */
@Composable
internal fun macRowTile(row: MacRow) = DeviceTile(icon = painterResource(row.kind.icon))

/** Status line for another Mac's row. */
@Composable
internal fun macRowStatus(row: MacRow) = MacRowStatusLine(row)

/** Subtitle of this device's row. */
@Composable
private fun thisDeviceRowSubtitle() = Text(
    stringResource(Res.string.account_device_this),
    style = MaterialTheme.typography.bodySmall,
    color = LinkTheme.colors.text2,
)

/** The "Shared" label in a hero's corner, shown only when [shared]. */
@Composable
private fun SharingCorner(shared: Boolean) {
    // Nothing is drawn when shared is false; maxLines = 1 keeps the label to a single line in the
    // corner.
    if (shared) Text(stringResource(Res.string.sharing_shared_label), maxLines = 1, style = MaterialTheme.typography.labelMedium)
}

/** A searching Mac that is away from home while the plan has no away reach. */
@Composable
private fun awayOnFree(scan: PhoneLinkStatus.Searching): Boolean =
    scan.away == MacAway.AwayFromHome && lacks(Capability.Away)

// Renders the phone home screen inside a themed phone frame with wallpaper and the app shell.
@Composable
internal fun PhoneHomePreview(
    state: PhoneHomeUiState,
    account: AccountUiState? = previewAccount,
    refresh: Refresh? = null,
    accountDevices: List<AccountDeviceRow> = emptyList(),
    peers: List<AndroidDeviceUiState> = emptyList(),
    size: DpSize = LinkSizes.phonePreview,
    onShareThisDevice: (() -> Unit)? = null,
    playing: List<MediaPlayerUiState> = emptyList(),
) {
    // Touch density sets control sizes for a phone.
    LinkTheme(LinkDensity.Touch) {
        // The phone-bar frame is sized to size, so each preview can pick a screen footprint.
        PreviewSystemBars(modifier = Modifier.size(size), bars = PreviewBars.phone) {
            // The wallpaper fills the frame behind the app shell.
            Wallpaper(modifier = Modifier.fillMaxSize()) {
                // The app shell shows the Devices tab selected, and tab changes are ignored.
                PhoneAppShell(
                    tab = PhoneTab.Devices,
                    onTab = {},
                ) {
                    // Events are dropped, so the screen keeps showing the passed-in state; the
                    // playing list feeds the Playing-now surfaces.
                    PhoneHomeScreen(
                        state = state,
                        onEvent = {},
                        account = account,
                        refresh = refresh,
                        accountDevices = accountDevices,
                        peers = peers,
                        onShareThisDevice = onShareThisDevice,
                        playing = playing,
                    )
                }
            }
        }
    }
}

/**
 * Store request handler for the free preview; any store request is dropped.
 */
private fun ignoreFreePreviewRequest(request: StoreRequest): Unit = Unit

/**
 * Store request handler for the free away preview.
 */
private fun ignoreAwayFreeRequest(request: StoreRequest): Unit = Unit

/**
 * Store request handler for the free, unreachable away preview.
 */
private fun ignoreAwayFreeUnreachableRequest(request: StoreRequest): Unit = Unit

/**
 * Store request handler for the small-phone away preview.
 */
private fun ignoreAwayFreeOnSmallPhoneRequest(request: StoreRequest): Unit = Unit

/**
 * Store request handler for the unreachable, not-on-plan preview.
 */
private fun ignoreUnreachableNotOnPlanRequest(request: StoreRequest): Unit = Unit

@Preview
@Composable
private fun PhoneHomeUnreachableNotOnPlanPreview() {
    // The free entitlement is provided so capability checks in the screen run against the free
    // plan.
    val entitlement = Entitlement.free
    // This uses the fully qualified provider, which is the same runtime function as the one
    // imported.
    androidx.compose.runtime.CompositionLocalProvider(
        LocalEntitlement provides entitlement,
        LocalOpenStore provides ::ignoreUnreachableNotOnPlanRequest,
    ) {
        // A Searching link that is away and unreachable, under the free plan, gives the
        // away-on-free path.
        PhoneHomePreview(
            state = previewHome.copy(
                link = PhoneLinkStatus.Searching("Alex's MacBook Pro", away = MacAway.AwayFromHome, unreachable = true),
            ),
        )
    }
}

@Preview
@Composable
private fun PhoneHomeUnlinkedPreview() {
    // The null second argument is account, so there is no account button and the pill or power
    // button takes the wider s3 end padding.
    PhoneHomePreview(
        previewHome.copy(
            link = PhoneLinkStatus.NotLinked,
        ),
        null,
    )
}

@Composable
private fun PhoneHomeOn(screen: PreviewScreen) {
    // The false argument is the dark flag, so these screen frames render light.
    PreviewOnScreen(screen, false) {
        PhoneHomePreview(
            state = previewHome,
        )
    }
}

/**
 * The default home on the small-phone frame.
 */
@Preview
@Composable
private fun PhoneHomeOnSmallPhonePreview() { PhoneHomeOn(PreviewScreen.SmallPhone) }

/**
 * The default home on the fold cover frame.
 */
@Preview
@Composable
private fun PhoneHomeOnFoldCoverPreview() { PhoneHomeOn(PreviewScreen.FoldCover) }

/**
 * The default home on the fold inner frame.
 */
@Preview
@Composable
private fun PhoneHomeOnFoldInnerPreview() { PhoneHomeOn(PreviewScreen.FoldInner) }

/**
 * The default home on a phone frame in landscape.
 */
@Preview
@Composable
private fun PhoneHomeOnPhoneLandscapePreview() { PhoneHomeOn(PreviewScreen.PhoneLandscape) }

@Composable
private fun PhoneHomeShutDownOn(
    screen: PreviewScreen,
    shutDown: ShutDownUiState = ShutDownUiState(off = true),
    overlay: (@Composable BoxScope.() -> Unit)? = null,
) {
    // A light frame on the chosen screen, with the shut-down home and an optional overlay drawn in
    // it.
    PreviewOnScreen(screen, false) {
        // The overlay goes first in the argument list, and a null overlay draws no scrim.
        PhoneHomeShutDownOnContent(overlay, shutDown)
    }
}

/**
 * Because off is false, there is no banner and the column is not dimmed, but the non-null state
 * still puts the power button in the toolbar.
 */
@Preview
@Composable
private fun PhoneHomePowerButtonPreview() {
    // Passes a default-constructed ShutDownUiState, replacing the off = true default of
    // PhoneHomeShutDownOn.
    PhoneHomeShutDownOn(PreviewScreen.FoldCover, shutDown = ShutDownUiState())
}

/**
 * The shut-down home on the small-phone frame.
 */
@Preview
@Composable
private fun PhoneHomeShutDownOnSmallPhonePreview() { PhoneHomeShutDownOn(PreviewScreen.SmallPhone) }

/**
 * The shut-down home on the fold cover frame.
 */
@Preview
@Composable
private fun PhoneHomeShutDownOnFoldCoverPreview() { PhoneHomeShutDownOn(PreviewScreen.FoldCover) }

/**
 * The shut-down home on the fold inner frame.
 */
@Preview
@Composable
private fun PhoneHomeShutDownOnFoldInnerPreview() { PhoneHomeShutDownOn(PreviewScreen.FoldInner) }

/**
 * The shut-down home on a phone frame in landscape.
 */
@Preview
@Composable
private fun PhoneHomeShutDownOnPhoneLandscapePreview() { PhoneHomeShutDownOn(PreviewScreen.PhoneLandscape) }

@Preview
@Composable
private fun PhoneHomeShutDownOnDevicePortraitPreview() {
    // Shut down with the Device place, in the portrait device frame.
    PhoneHomeShutDownOn(
        screen = PreviewScreen.DevicePortrait,
        shutDown = ShutDownUiState(
            off = true,
            place = ShutDownPlace.Device,
        ),
    )
}

@Preview
@Composable
private fun PhoneHomeShutDownOnDevicePreview() {
    // The same Device place in the landscape device frame.
    PhoneHomeShutDownOn(
        screen = PreviewScreen.Device,
        shutDown = ShutDownUiState(
            off = true,
            place = ShutDownPlace.Device,
        ),
    )
}

/**
 * The until time uses three positional arguments and replaces the place.
 */
@Preview
@Composable
private fun PhoneHomeShutDownUntilPreview() {
    // Sets until instead of a place, covering the timed-pause state.
    PhoneHomeShutDownOn(
        screen = PreviewScreen.FoldCover,
        shutDown = ShutDownUiState(
            off = true,
            until = UntilTime(18, 30, false),
        ),
    )
}

@Preview
@Composable
private fun PhoneHomeShutDownConfirmPreview() {
    // confirming is set with the confirm dialog on top, showing the home while the action awaits
    // confirmation.
    PhoneHomeShutDownOn(
        screen = PreviewScreen.FoldCover,
        shutDown = ShutDownUiState(confirming = true),
        overlay = { ShutDownDialogs(ShutDownUiState(confirming = true), onEvent = {}) },
    )
}

/**
 * The confirm state and dialog on the small-phone frame.
 */
@Preview
@Composable
private fun PhoneHomeShutDownConfirmOnSmallPhonePreview() {
    PhoneHomeShutDownOn(
        screen = PreviewScreen.SmallPhone,
        shutDown = ShutDownUiState(confirming = true),
        overlay = { ShutDownDialogs(ShutDownUiState(confirming = true), onEvent = {}) },
    )
}

@Preview
@Composable
private fun PhoneHomeShutDownResumePreview() {
    // The overlay is a turn-on card asking to resume for a Connect action. Underneath, the home
    // keeps the default off = true state.
    PhoneHomeShutDownOn(
        screen = PreviewScreen.FoldCover,
        overlay = {
            TurnOnCard(
                state = ShutDownUiState(
                    off = true,
                    place = ShutDownPlace.Phone,
                ),
                ask = ResumeAsk(LinkAction.Connect),
                onEvent = {},
            )
        },
    )
}

/**
 * Renders the home with no linked Mac on a given screen. The device list defaults to all sample
 * devices; pending choice and account rows are optional.
 */
@Composable
internal fun PhoneHomeWithoutMacOn(
    screen: PreviewScreen,
    devices: List<AndroidDeviceUiState> = AndroidDeviceSamples.all,
    devicesPending: Boolean = false,
    accountDevices: List<AccountDeviceRow> = emptyList(),
) {
    // A light frame; the content helper forces the NotLinked status.
    PreviewOnScreen(screen = screen, dark = false) {
        PhoneHomeWithoutMacOnContent(devicesPending, accountDevices, devices)
    }
}

@Preview
@Composable
private fun PhoneHomeWithoutMacPreview() {
    // The no-Mac home on the fold cover frame.
    PhoneHomeWithoutMacOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun PhoneHomeWithoutMacOnSmallPhonePreview() {
    // The no-Mac home on the small-phone frame.
    PhoneHomeWithoutMacOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun PhoneHomeWithoutMacOnFoldInnerPreview() {
    // The no-Mac home on the fold inner frame.
    PhoneHomeWithoutMacOn(PreviewScreen.FoldInner)
}

@Preview
@Composable
private fun PhoneHomeWithoutMacOnPhoneLandscapePreview() {
    // The no-Mac home on a phone frame in landscape.
    PhoneHomeWithoutMacOn(PreviewScreen.PhoneLandscape)
}

@Preview
@Composable
private fun PhoneHomeWithoutMacNoDevicesPreview() {
    // An empty device list with no linked Mac.
    PhoneHomeWithoutMacOn(PreviewScreen.FoldCover, devices = emptyList())
}

@Preview
@Composable
private fun PhoneHomeOnlySharedDeviceOnSmallPhonePreview() {
    // The only peer is a connected shared device, which the list shows as a shared row.
    PhoneHomeWithoutMacOn(
        screen = PreviewScreen.SmallPhone,
        devices = listOf(AndroidDeviceSamples.sharedDevice(connected = true)),
    )
}

@Composable
internal fun BoxScope.PhoneHomeShutDownOnContent(
  overlay: (@Composable BoxScope.() -> Unit)?,
  shutDown: ShutDownUiState,
) {
  // The home renders under a fixed clock; an overlay, if given, is drawn over a scrim on top of it.
  CompositionLocalProvider(LocalClock provides FixedClock(1_762_041_600_000L)) {
    // The app shell shows the Devices tab, and its tab changes are ignored.
    PhoneAppShell(tab = PhoneTab.Devices, onTab = {}) {
      // The base state with other Macs, a tablet account row and a TV peer gives the dimmed column
      // something to show.
      PhoneHomeScreen(
        state = previewOthers,
        onEvent = {},
        account = previewAccount,
        accountDevices = listOf(previewTablet),
        peers = listOf(AndroidDeviceSamples.tv),
        shutDown = shutDown,
      )
    }
  }
  // The scrim comes before the overlay in the BoxScope, so the overlay sits above the scrim and
  // both sit above the home.
  if (overlay != null) {
    ShutDownPreviewScrim()
    overlay()
  }
}

@Composable
internal fun BoxScope.PhoneHomeWithoutMacOnContent(
  devicesPending: Boolean,
  accountDevices: List<AccountDeviceRow>,
  devices: List<AndroidDeviceUiState>,
) {
  // The fixed clock makes presence and last-seen text render the same on every run.
  CompositionLocalProvider(LocalClock provides FixedClock(1_762_870_000_000L)) {
    // The app shell shows the Devices tab, and its tab changes are ignored.
    PhoneAppShell(tab = PhoneTab.Devices, onTab = {}) {
      // The three values are passed on unchanged to the helper that builds the NotLinked state.
      phoneHomeWithoutMacOnContent(
        devicesPending = devicesPending,
        accountDevices = accountDevices,
        devices = devices,
      )
    }
  }
}

/**
 * Forces NotLinked, so the screen has no current device to show;
 * devicesPending lets a preview show either the pending or the settled device lists.
 */
@Composable private fun phoneHomeWithoutMacOnContent(
    devicesPending: Boolean,
    accountDevices: List<AccountDeviceRow>,
    devices: List<AndroidDeviceUiState>,
) {
    // Only link and devicesPending are overridden; everything else comes from previewHome.
    PhoneHomeScreen(
        state = previewHome.copy(
            link = PhoneLinkStatus.NotLinked,
            devicesPending = devicesPending,
        ),
        onEvent = {},
        account = previewAccount,
        accountDevices = accountDevices,
        peers = devices,
    )
}

// Pins the clock and the carousel start page so the preview renders the same every time.
@Composable internal fun BoxScope.phoneHomeCarouselOnContent(start: String) {
    // Both locals are provided together, so the clock and the carousel start are fixed in the same
    // scope.
    CompositionLocalProvider(
        LocalClock provides FixedClock(1_762_041_600_000L),
        LocalHomeCarouselStart provides start,
    ) {
        // Only state and account are set; the remaining parameters keep the screen's defaults.
        PhoneHomeScreen(
            state = previewHome,
            onEvent = {},
            account = previewAccount,
        )
    }
}

/**
 * Store request handler for the all-devices preview; the request is dropped.
 */
private fun phoneHomeAllDevicesPreviewStoreRequest(it: StoreRequest) {}

/**
 * Store request handler for the paused connect preview; the request is dropped.
 */
private fun phoneHomePausedConnectPreviewStoreRequest(it: StoreRequest) {}

/**
 * A single tablet peer on the small phone.
 */
@Preview
@Composable
private fun PhoneHomeWithoutMacOneDevicePreview() = PhoneHomeWithoutMacOn(PreviewScreen.SmallPhone, listOf(AndroidDeviceSamples.tablet))

/**
 * Pending device choice, which shows the Choose devices pill.
 */
@Preview
@Composable
private fun PhoneHomeWithoutMacChooseDevicesPendingPreview() = PhoneHomeWithoutMacOn(PreviewScreen.SmallPhone, devicesPending = true)

/**
 * The carousel state with account rows and peers, starting at the default slide.
 */
@Preview
@Composable
private fun PhoneHomeCarouselPreview() = PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, peers = previewPeers)

/**
 * The carousel starts at the slide given by this id.
 */
@Preview
@Composable
private fun PhoneHomeCarouselOtherMacPreview() = CompositionLocalProvider(LocalHomeCarouselStart provides "bb00000000000002") {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, peers = previewPeers)
}

/**
 * The carousel starts at another slide, chosen by id.
 */
@Preview
@Composable
private fun PhoneHomeCarouselDevicePreview() = CompositionLocalProvider(LocalHomeCarouselStart provides "ee00000000000006") {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, peers = previewPeers)
}

/**
 * The carousel starts at a third slide, chosen by id.
 */
@Preview
@Composable
private fun PhoneHomeCarouselConnectedDevicePreview() = CompositionLocalProvider(LocalHomeCarouselStart provides "ee00000000000005") {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, peers = previewPeers)
}

/**
 * The pending local is active, so connect controls show busy.
 */
@Preview
@Composable
private fun PhoneHomeCarouselConnectingPreview() = CompositionLocalProvider(
    LocalHomeCarouselStart provides "ee00000000000006",
    LocalPendingPreview provides PendingPreview(true),
) {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, peers = previewPeers)
}

/**
 * The carousel under the free plan, with store requests dropped.
 */
@Preview
@Composable
private fun PhoneHomePausedConnectPreview() = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
    LocalOpenStore provides ::phoneHomePausedConnectPreviewStoreRequest,
) {
    PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, peers = previewPeers)
}

/**
 * All devices under the free plan.
 */
@Preview
@Composable
private fun PhoneHomeAllDevicesPreview() = CompositionLocalProvider(
    LocalEntitlement provides Entitlement.free,
    LocalOpenStore provides ::phoneHomeAllDevicesPreviewStoreRequest,
) {
    PhoneHomePreview(previewHome, accountDevices = previewPeerRows, peers = previewPeers)
}

/**
 * The TV's id comes from the sample TV peer, so TvRow finds that connected peer and shows its
 * controls. A shared phone adds a shared row, and a Refresh is passed to the refresh container.
 */
@Preview
@Composable
private fun PhoneHomeAllDevicesProPreview() = PhoneHomePreview(
    previewHome.copy(tvs = listOf(PhoneTv(AndroidDeviceSamples.tv.id, AndroidDeviceSamples.tv.name))),
    accountDevices = listOf(
        AccountDeviceRow("ff00000000000009", "Alex's Pixel Fold", AccountDeviceStatus.ThisDevice, AccountDeviceKind.Phone),
    ),
    peers = listOf(
        AndroidDeviceSamples.tv.copy(connected = true),
        AndroidDeviceSamples.sharedPhone(connected = true),
    ),
    size = LinkSizes.foldCoverScreen,
    refresh = Refresh(false) {},
)

/**
 * Builds an offline state with the given search result and one offline device, keyed by the sample
 * fold's id.
 */
internal fun previewOffline(search: NearbySearch): OfflineHomeUiState = OfflineHomeUiState(
    nearby = OfflineNearby(search = search),
    devices = mapOf(
        previewOfflineFold.id to OfflineDevice(
            id = previewOfflineFold.id,
            name = previewOfflineFold.name,
            icon = DesignRes.drawable.ic_device,
        ),
    ),
)

@Preview
@Composable
private fun PhoneHomeOfflinePreview() {
    // Calls the screen directly with no frame, under a fixed clock.
    CompositionLocalProvider(LocalClock provides FixedClock(1762041600000L)) {
        // An offline state with the fold found nearby, plus three offline peers.
        PhoneHomeScreen(
            state = previewOfflineState,
            onEvent = {},
            account = previewAccount,
            accountDevices = previewOfflineRows,
            peers = listOf(previewOfflineFold, previewOfflinePixel, previewOfflineTv),
            offline = previewOffline(NearbySearch.Found(listOf(Fingerprint(previewOfflineFold.id)))),
        )
    }
}

@Preview
@Composable
private fun PhoneHomeOfflineSearchingPreview() = PreviewOnScreen(PreviewScreen.SmallPhone, false) {
    // A search still in progress.
    PhoneHomeOffline(NearbySearch.Searching)
}

@Preview
@Composable
private fun PhoneHomeOfflineBluetoothOffPreview() = PreviewOnScreen(PreviewScreen.SmallPhone, false) {
    // The search blocked because Bluetooth is off.
    PhoneHomeOffline(NearbySearch.NeedsAccess(NearbyAccess.BluetoothOff))
}

// Previews the Offline discovery page on the fold's cover display.
@Preview
@Composable
private fun PhoneHomeOfflineOnFoldCoverPreview() = PreviewOnScreen(PreviewScreen.FoldCover, false) {
    PhoneHomeOffline(NearbySearch.Found(listOf(Fingerprint(previewOfflineFold.id))))
}

// Previews the Offline discovery page on a phone in landscape.
@Preview
@Composable
private fun PhoneHomeOfflineOnPhoneLandscapePreview() = PreviewOnScreen(PreviewScreen.PhoneLandscape, false) {
    PhoneHomeOffline(NearbySearch.Found(listOf(Fingerprint(previewOfflineFold.id))))
}

// Previews the Offline discovery page on the device in portrait.
@Preview
@Composable
private fun PhoneHomeOfflineOnDevicePortraitPreview() = PreviewOnScreen(PreviewScreen.DevicePortrait, false) {
    PhoneHomeOffline(NearbySearch.Found(listOf(Fingerprint(previewOfflineFold.id))))
}

/** The online home with nearby devices, shown with a fixed clock and the internet online. */
@Composable
private fun PhoneHomeOnlineNearby() {
    // The internet is provided as online, so the reach checks treat the phone as connected.
    CompositionLocalProvider(
        LocalClock provides FixedClock(1762041600000L),
        LocalInternet provides InternetState.Online,
    ) {
        // findNearby is set and offline is left null, so the find-nearby section shows and the
        // device list header gets the find-nearby action.
        PhoneHomeScreen(
            state = previewHome,
            onEvent = {},
            account = previewAccount,
            onAccountEvent = ::ignoreAccountEvent,
            findNearby = previewOffline(NearbySearch.Found(listOf(Fingerprint(previewOfflineFold.id)))),
        )
    }
}

@Preview
@Composable
private fun PhoneHomeOnlineNearbyPreview() {
    // The same state as PhoneHomeOnlineNearby, but without the LocalInternet override.
    CompositionLocalProvider(LocalClock provides FixedClock(1762041600000L)) {
        PhoneHomeScreen(
            state = previewHome,
            onEvent = {},
            account = previewAccount,
            onAccountEvent = ::ignoreAccountEvent,
            findNearby = previewOffline(NearbySearch.Found(listOf(Fingerprint(previewOfflineFold.id)))),
        )
    }
}

// Previews the same Online home on a small phone.
@Preview
@Composable
private fun PhoneHomeOnlineNearbyOnSmallPhonePreview() = PreviewOnScreen(PreviewScreen.SmallPhone, false) {
    // The online nearby home on the small-phone frame.
    PhoneHomeOnlineNearby()
}

// Previews the same Online home on the fold's cover display.
@Preview
@Composable
private fun PhoneHomeOnlineNearbyOnFoldCoverPreview() = PreviewOnScreen(PreviewScreen.FoldCover, false) {
    // The online nearby home on the fold cover frame.
    PhoneHomeOnlineNearby()
}

// Previews the same Online home on a phone in landscape.
@Preview
@Composable
private fun PhoneHomeOnlineNearbyOnPhoneLandscapePreview() = PreviewOnScreen(PreviewScreen.PhoneLandscape, false) {
    // The online nearby home on a phone frame in landscape.
    PhoneHomeOnlineNearby()
}

// Previews the same Online home on the device in portrait.
@Preview
@Composable
private fun PhoneHomeOnlineNearbyOnDevicePortraitPreview() = PreviewOnScreen(PreviewScreen.DevicePortrait, false) {
    // The online nearby home on the device portrait frame.
    PhoneHomeOnlineNearby()
}

/**
 * An account event handler for previews; the event is dropped.
 */
private fun ignoreAccountEvent(it: AccountEvent) {}

/** The carousel caught mid-swipe, 30% of the way towards the next page. */
@Preview
@Composable
private fun PhoneHomeCarouselMidSwipePreview() {
    // The offset is the fraction of a swipe, so 0.3f stands for 30%.
    CompositionLocalProvider(LocalHomeCarouselOffset provides 0.3f) {
        // Uses the morph peer set instead of the plain preview peers.
        PhoneHomePreview(previewCarousel, accountDevices = previewPeerRows, peers = previewMorphPeers)
    }
}

/** Home preview with the carousel's start slide and swipe offset overridden by [start] and [offset]. */
@Composable
private fun HeroMorphPreview(start: String? = null, offset: Float = 0f) {
    // A null start keeps the carousel's default first slide.
    CompositionLocalProvider(
        LocalHomeCarouselStart provides start,
        LocalHomeCarouselOffset provides offset,
    ) {
        // Only the state is passed; account rows and peers keep their defaults.
        PhoneHomePreview(previewHome)
    }
}

/** Hero morph at rest with the default start slide. */
@Preview
@Composable
private fun PhoneHomeHeroMorphFirstPreview() = HeroMorphPreview()

/** Hero morph at rest, started from a middle slide. */
@Preview
@Composable
private fun PhoneHomeHeroMorphMiddlePreview() = HeroMorphPreview(start = "ee00000000000005")

/** Hero morph at rest, started from the last slide. */
@Preview
@Composable
private fun PhoneHomeHeroMorphLastPreview() = HeroMorphPreview(start = "ee00000000000006")

/** Hero morph halfway through a swipe. */
@Preview
@Composable
private fun PhoneHomeHeroMorphMidSwipePreview() = HeroMorphPreview(offset = 0.5f)

/** Home with a single session playing. */
@Preview
@Composable
private fun PhoneHomePlayingNowPreview() = PhoneHomePreview(
    previewCarousel,
    accountDevices = previewPeerRows,
    peers = previewMorphPeers,
    playing = previewPlaying.take(1),
)

/** Playing now, with the carousel started on the focused slide. */
@Preview
@Composable
private fun PhoneHomePlayingNowSliverPreview() {
    // The start id comes from the state's focus, so the carousel opens on the focused slide.
    CompositionLocalProvider(LocalHomeCarouselStart provides previewCarousel.focus) {
        // Account rows and peers are left at the defaults of PhoneHomePreview, unlike the other
        // playing-now preview.
        PhoneHomePreview(previewCarousel, playing = previewPlaying.take(1))
    }
}

/** Playing now, halfway through a swipe. */
@Preview
@Composable
private fun PhoneHomePlayingNowMidSwipePreview() {
    // The carousel halfway through a swipe with one playing session.
    CompositionLocalProvider(LocalHomeCarouselOffset provides 0.5f) {
        PhoneHomePreview(previewCarousel, playing = previewPlaying.take(1))
    }
}

/** Hero with the plain home state and no overrides. */
@Preview
@Composable
private fun PhoneHomeHeroMorphSinglePreview() = PhoneHomePreview(previewHome)

/** Device home rendered inside the frame of the given preview [screen]. */
@Composable
private fun DeviceHomeOn(screen: PreviewScreen, extend: ExtendAvailability? = ExtendAvailability.Available) = PreviewOnScreen(screen, false) {
    // The chosen extend availability is passed to the device home content.
    deviceHomeOn(extend)
}

/**
 * The device home on the landscape device frame.
 */
@Preview
@Composable
private fun DeviceHomeOnDevicePreview() = DeviceHomeOn(PreviewScreen.Device)

/**
 * The device home on the portrait device frame.
 */
@Preview
@Composable
private fun DeviceHomeOnDevicePortraitPreview() = DeviceHomeOn(PreviewScreen.DevicePortrait)

/** Device home when extending is only available over the relay. */
@Preview
@Composable
private fun DeviceHomeOverRelayPreview() = DeviceHomeOn(PreviewScreen.Device, extend = ExtendAvailability.Relayed)

// region Preview

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeMacLastSeenPreview() {
    // A Searching link with the asleep away state and a last-seen time.
    PhoneHomePreview(
    // Mac asleep: the status slot says when it was last seen.
    previewHome.copy(
        link =
            PhoneLinkStatus.Searching(
                macName = "Alex's MacBook Pro",
                away = MacAway.Asleep,
                seen = Seen(Presence.Asleep, 1_762_040_100_000L),
            ),
        ),
    )
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeMacOnACablePreview() {
    // The seen value for the warming state, with an awake presence and a fixed time.
    val WARMING_SEEN = Seen(Presence.Awake, 1_762_041_540_000L)

    // A Searching link over a cable with the warming seen value.
    PhoneHomePreview(
    // Mac awake and on a cable while it is still being searched for.
    previewHome.copy(
        link =
            PhoneLinkStatus.Searching(
                macName = "Alex's MacBook Pro",
                seen = WARMING_SEEN,
                cable = true,
            ),
        ),
    )
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeConnectingPreview() {
    // A Searching link that is connecting while away.
    PhoneHomePreview(
    // Away from the home network while a connection is being made.
    previewHome.copy(
        link =
            PhoneLinkStatus.Searching(
                macName = "Alex's MacBook Pro",
                connecting = true,
                away = MacAway.AwayFromHome,
            ),
        ),
    )
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeConnectPressedPreview() {
    // The pressed look comes from the pending-preview local marked active, while the link status
    // itself still reports connecting = false.
    CompositionLocalProvider(LocalPendingPreview provides PendingPreview(active = true)) {
        // The state is away and not connecting, while the pending local makes the control look
        // pressed.
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        connecting = false,
                        away = MacAway.AwayFromHome,
                ),
            ),
        )
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeConnectTimedOutPreview() {
    // The pending local is marked timed out.
    CompositionLocalProvider(LocalPendingPreview provides PendingPreview(timedOut = true)) {
    // Away and off the network, with the last connect attempt timed out.
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        away = MacAway.AwayFromHome,
                        unreachable = true,
                ),
            ),
        )
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeConnectFailedPreview() {
    // A Searching link where the attempt failed while away.
    PhoneHomePreview(
        previewHome.copy(
        link =
            PhoneLinkStatus.Searching(
            // The connect attempt failed.
                macName = "Alex's MacBook Pro",
                away = MacAway.AwayFromHome,
                failed = true,
            ),
        ),
    )
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeAwayNotOnPlanPreview() {
    // The store handler here is a remembered empty lambda rather than a function reference; both
    // drop the request.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides remember<(StoreRequest) -> Unit> { {} },
    ) {
        // Not connecting while away, on the free plan.
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        connecting = false,
                        away = MacAway.AwayFromHome,
                ),
            ),
        )
    }
}

/**
 * This state differs from the previous preview only in unreachable = true.
 */
@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeAwayFreePreview() {
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides ::ignoreAwayFreeRequest,
    ) {
        // The same as the previous state with unreachable added.
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        connecting = false,
                        away = MacAway.AwayFromHome,
                        unreachable = true,
                ),
            ),
        )
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeAwayFreeUnreachablePreview() {
    // This adds a failed attempt to the free, unreachable state while off the network.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides ::ignoreAwayFreeUnreachableRequest,
    ) {
        // Away, unreachable and failed, all on the free plan.
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        away = MacAway.AwayFromHome,
                        unreachable = true,
                        failed = true,
                ),
            ),
        )
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember")
private fun PhoneHomeAwayFreeOnSmallPhonePreview() {
    // The free plan's away state on the small-phone frame.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides ::ignoreAwayFreeOnSmallPhoneRequest,
    ) {
    // Free plan, away from home, on a small phone.
        PhoneHomePreview(
            previewHome.copy(
                link =
                PhoneLinkStatus.Searching(
                        macName = "Alex's MacBook Pro",
                        connecting = false,
                        away = MacAway.AwayFromHome,
                        unreachable = true,
                ),
            ),
        )
    }
}

// endregion

@Preview
@Composable
private fun PhoneHomeConnectedPreview() =
    PhoneHomePreview(previewHome)

/**
 * The free plan, rendered without a frame.
 */
@Preview
@Composable
private fun PhoneHomeFreePreview() =
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides ::ignoreFreePreviewRequest,
    ) {
        // An empty peer list and a share action, so this device's row shows its gated share
        // button.
        PhoneHomeScreen(
            state = previewHome,
            account = previewAccount,
            peers = emptyList(),
            onEvent = {},
            onShareThisDevice = {},
        )
    }

/**
 * The cast assumes previewHome's link is Connected, so the copy can change only its connection and
 * direct network.
 */
@Preview
@Composable
private fun PhoneHomeMacOnHotspotPreview() =
    PhoneHomePreview(
        previewHome.copy(
            link =
                (previewHome.link as PhoneLinkStatus.Connected).copy(
                    connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Direct),
                    direct = DirectNetwork(DirectWifiKind.Hotspot, 5180),
                ),
        ),
    )

/**
 * Positional arguments are macName, connection and canControl. The name and kind are changed together
 * so the text matches the device.
 */
@Preview
@Composable
private fun PhoneHomeIMacPreview() =
    PhoneHomePreview(
        previewHome.copy(
            link = PhoneLinkStatus.Connected("Studio iMac", ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local), true),
            kind = MacKind.IMac,
        ),
    )

/**
 * A Connected link with the mini kind.
 */
@Preview
@Composable
private fun PhoneHomeMiniPreview() =
    PhoneHomePreview(
        previewHome.copy(
            link = PhoneLinkStatus.Connected("Sam's Mac mini", ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local), true),
            kind = MacKind.Mini,
        ),
    )

/**
 * A long Mac name, to test text fitting.
 */
@Preview
@Composable
private fun PhoneHomeLongNamePreview() =
    PhoneHomePreview(
        previewHome.copy(
            link =
                (previewHome.link as PhoneLinkStatus.Connected).copy(
                    macName = "Sam Rivera's MacBook Pro 14-inch",
                ),
        ),
    )

/**
 * The long name on the small-phone frame.
 */
@Preview
@Composable
private fun PhoneHomeLongNameOnSmallPhonePreview() =
    PreviewOnScreen(PreviewScreen.SmallPhone, false) {
        // The screen is called directly in the frame, with a single phone peer renamed.
        PhoneHomeScreen(
            state =
                previewHome.copy(
                    link =
                        (previewHome.link as PhoneLinkStatus.Connected).copy(
                            macName = "Sam Rivera's MacBook Pro 14-inch",
                        ),
                ),
            account = previewAccount,
            peers = listOf(AndroidDeviceSamples.phone.copy(name = "Pixel 9")),
            onEvent = {},
        )
    }

/**
 * The next device's name is passed in as display text, not looked up.
 */
@Preview
@Composable
private fun PhoneHomePausedPreview() =
    PhoneHomePreview(
        previewHome.copy(
            paused = ThisDevicePaused(nextOn = "Galaxy Tab S9"),
        ),
    )

/**
 * All devices on the small-phone frame.
 */
@Preview
@Composable
private fun PhoneHomeAllDevicesOnSmallPhonePreview() =
    PreviewOnScreen(screen = PreviewScreen.SmallPhone, dark = false) {
        // The state with other Macs, peers and peer rows fills every section of the list.
        PhoneHomePreview(
            state = previewOthers,
            peers = previewPeers,
            accountDevices = previewPeerRows,
        )
    }

@Preview
@Composable
private fun PhoneHomeNothingConnectedPreview() {

    // A Searching link with an awake seen value, based on the state that has other Macs.
    val state = previewOthers.copy(
        link = PhoneLinkStatus.Searching(
            macName = "Robin's MacBook Pro",
            seen = Seen(Presence.Awake, 1762041300000),
        ),
    )

    // The ThisDevice row comes first, then every preview peer row re-marked as Linked.
    val devices = listOf(
        AccountDeviceRow(
            id = "ff00000000000009",
            name = "Robin's Pixel Fold",
            state = AccountDeviceStatus.ThisDevice,
            kind = AccountDeviceKind.Phone,
        ),
    ) + previewPeerRows.map { it.copy(state = AccountDeviceStatus.Linked) }

    // Every peer is marked not connected so the Searching status appears with no Mac to link to. The
    // tall size gives the longer device list room.
    PhoneHomePreview(
        state = state,
        accountDevices = devices,
        peers = previewPeers.map { it.copy(connected = false) },
        size = LinkSizes.foldCoverScreen,
        onShareThisDevice = {},
    )
}

@Preview
@Composable
private fun PhoneHomeNothingConnectedOneMacPreview() {

    // This is based on previewHome rather than previewOthers, so it has no other Macs. No size
    // is passed here, unlike the tall variant.
    val state = previewHome.copy(
        link = PhoneLinkStatus.Searching(
            macName = "Robin's MacBook Pro",
            seen = Seen(Presence.Awake, 1762041300000),
        ),
    )

    // The same rows as the tall variant: this device first, then the Linked peer rows.
    val devices = listOf(
        AccountDeviceRow(
            id = "ff00000000000009",
            name = "Robin's Pixel Fold",
            state = AccountDeviceStatus.ThisDevice,
            kind = AccountDeviceKind.Phone,
        ),
    ) + previewPeerRows.map { it.copy(state = AccountDeviceStatus.Linked) }

    // All peers disconnected, with the share action on.
    PhoneHomePreview(
        state = state,
        accountDevices = devices,
        peers = previewPeers.map { it.copy(connected = false) },
        onShareThisDevice = {},
    )
}

@Preview
@Composable
private fun PhoneHomeNothingConnectedNoMacPreview() {

    // Both NotLinked and no other Macs are set, so the screen has no Mac at all.
    val state = previewHome.copy(
        link = PhoneLinkStatus.NotLinked,
        otherMacs = emptyList(),
    )

    val devices = listOf(
        AccountDeviceRow(
            id = "ff00000000000009",
            name = "Robin's Pixel Fold",
            state = AccountDeviceStatus.ThisDevice,
            kind = AccountDeviceKind.Phone,
        ),
    ) + previewPeerRows.map { it.copy(state = AccountDeviceStatus.Linked) }

    // With no Mac and all peers disconnected, the list holds only account and peer rows.
    PhoneHomePreview(
        state = state,
        accountDevices = devices,
        peers = previewPeers.map { it.copy(connected = false) },
        onShareThisDevice = {},
    )
}
