package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Locale
import now.getlinked.account.ui.RemoveDialog
import now.getlinked.account.ui.RemoveFromAccountButton
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.OwnerAvatar
import now.getlinked.designsystem.components.PendingAction
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.components.loadingDim
import now.getlinked.designsystem.components.loadingRing
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.components.rememberSnackbars
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_info
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_power
import now.getlinked.designsystem.resources.ic_remote
import now.getlinked.devicesharing.ui.SharedDeviceOwnProNote
import now.getlinked.devicesharing.ui.SharedWithRow
import now.getlinked.devicesharing.ui.SharingPausedCard
import now.getlinked.devicesharing.ui.sampleSharedWith
import now.getlinked.find.domain.RingState
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.tvremote.ui.DeviceShareEntry
import now.getlinked.tvremote.ui.TvPowerState
import now.getlinked.tvremote.ui.label
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.find_asking_device
import now.getlinked.ui.resources.find_found_device
import now.getlinked.ui.resources.find_ringing_device
import now.getlinked.ui.resources.find_stop
import now.getlinked.ui.resources.find_too_many
import now.getlinked.ui.resources.find_unreached_device
import now.getlinked.ui.resources.media_tile_idle
import now.getlinked.ui.resources.media_tile_paused
import now.getlinked.ui.resources.sharing_guest_leave_confirm
import now.getlinked.ui.resources.sharing_guest_leave_confirm_body
import now.getlinked.ui.resources.sharing_guest_leave_confirm_title
import now.getlinked.ui.resources.sharing_guest_leave_tile
import now.getlinked.ui.resources.sharing_guest_leave_tile_body
import now.getlinked.ui.resources.sharing_guest_locked_hint
import now.getlinked.ui.resources.sharing_guest_not_shared
import now.getlinked.ui.resources.sharing_guest_paused
import now.getlinked.ui.resources.sharing_guest_paused_body
import now.getlinked.ui.resources.sharing_shared_by_full
import now.getlinked.ui.resources.sharing_shared_label
import now.getlinked.ui.resources.tile_not_shared
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * By default the corner shows OwnerCorner only when device.owner is non-null. Passing null
 * explicitly removes the corner even for owned devices.
 */
@Composable
fun AndroidDeviceHero(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier = Modifier,
    corner: @Composable (() -> Unit)? =
        device.owner?.let<DeviceOwner, @Composable (() -> Unit)> { owner ->
            { OwnerCorner(owner = owner, id = device.id, page = false) }
        },
) {
    val scheme = MaterialTheme.colorScheme
    val presence = device.presence(nowMs = rememberNow(), internet = rememberInternet())
    // A paused device hides presence, swaps the primary container colours for surface colours and
    // shows the paused line. The progress indicator shows while a stage is set, the device is
    // connecting, or it is reconnecting. The click lambda is remembered on onEvent and device, so
    // it is rebuilt only when either changes.
    DeviceHeroCard(
        modifier = modifier.testTag("e2e:home.androidDevice"),
        primary = device.name,
        id = device.id,
        presence = presence.takeUnless { device.paused },
        progress = device.stage != null || device.use == UseState.Connecting || device.reconnecting,
        secondary = { artModifier -> DeviceCardHeroRingLabel(device = device, modifier = artModifier) },
        paused = if (device.paused) ComposableSingletonsAndroidDevicesKt.`lambda$964947381` else null,
        container = scheme.surfaceContainer.takeIf { device.paused } ?: LinkTheme.colors.primaryContainer,
        contentColor = scheme.onSurface.takeIf { device.paused } ?: LinkTheme.colors.onPrimaryContainer,
        corner = corner,
        controls = { DeviceCardHeroControls(device = device, onEvent = onEvent) },
        onClick = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Open(device.id)) } },
    )
}

/** The hero's art; while a ring is under way, its line shows beneath. */
@Composable
private fun DeviceCardHeroRingLabel(device: AndroidDeviceUiState, modifier: Modifier) {
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
        AndroidArt(device.kind, modifier)
        ringLine(device)?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
    }
}

/** The hero's connect pill, with the other ways to connect. */
@Composable
private fun DeviceCardHeroControls(device: AndroidDeviceUiState, onEvent: (AndroidDeviceEvent) -> Unit) {
    AndroidDeviceFoot(device, onEvent, connectTag = "e2e:home.connect")
}

@Composable
fun AndroidDeviceActions(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    // Nothing to show when Share is the only action
    if (device.roundActions.isEmpty()) return
    BoxWithConstraints(modifier.fillMaxWidth()) {
        androidDeviceActionsContent(compact, device, onEvent)
    }
}

// Share is offered elsewhere, so it gets no round button
private val AndroidDeviceUiState.roundActions: List<AndroidAction>
    get() = actions - AndroidAction.Share

@Composable
private fun RowScope.ActionButtons(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
) = device.roundActions.forEach { action ->
    val ready = ready(device, action)
    val locked = action in device.locked
    // Pro is marked only on a ready, unlocked action whose capability is lacking; `== true` makes
    // a null capability count as not pro.
    val pro = ready && !locked && action.capability?.let { lacks(it) } == true
    FeatureButton(
        action.feature,
        label(device, action),
        ready,
        when {
            // Locked is checked first, so a locked action shows the lock label and never the Pro
            // label.
            locked -> { { actionLockedBadge(action) } }
            pro -> { { actionProBadge(action) } }
            else -> null
        },
        action.icon,
        Modifier.testTag("e2e:androidDevice.hero.${action.name.lowercase()}"),
        act(device, action, onEvent),
    )
}

@Preview
@Composable
private fun AndroidDeviceHeroHeightsPreview() {
    // Pins LocalClock so time-relative content renders the same on every preview run; every
    // preview here shares the instant 1762870000000L.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        ComposableSingletonsAndroidDevicesKt.`lambda$1315130050`()
    }
}

@Preview
@Composable
private fun HeroOpenChevronPreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        ComposableSingletonsAndroidDevicesKt.`lambda$_1281386860`()
    }
}

@Preview
@Composable
private fun AndroidDevicePageHeroFoldLandscapePreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        ComposableSingletonsAndroidDevicesKt.`lambda$_1316939949`()
    }
}

@Preview
@Composable
private fun AndroidDevicePageHeroFoldLandscapeConnectPreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        ComposableSingletonsAndroidDevicesKt.`lambda$_915928407`()
    }
}

/** Renders the device card under a fixed clock. */
@Composable
private fun CardBesidePage(device: AndroidDeviceUiState) {
    // The clock is applied here, so the card previews below pass only a device.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        cardBesidePageContent(device)
    }
}

@Preview
@Composable
private fun CardBesidePagePhonePreview() {
    CardBesidePage(AndroidDeviceSamples.tablet)
}

@Preview
@Composable
private fun CardBesidePageNearbyPreview() {
    // Clears the connection and connected flag but keeps nearby, to preview a device seen nearby
    // with no active link.
    CardBesidePage(AndroidDeviceSamples.tablet.copy(connection = null, connected = false, nearby = true))
}

@Preview
@Composable
private fun CardBesidePageDirectPreview() {
    // Direct Wi-Fi reach on a 5180 MHz channel, a frequency in the 5 GHz band.
    CardBesidePage(
        AndroidDeviceSamples.tablet.copy(
            connected = true,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Direct),
            direct = DirectNetwork(DirectWifiKind.Direct, frequencyMhz = 5180),
        ),
    )
}

@Preview
@Composable
private fun CardBesidePageTvPreview() {
    // The TV sample, connected over Wi-Fi through a relay rather than directly.
    CardBesidePage(
        AndroidDeviceSamples.tv.copy(
            connected = true,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay),
        ),
    )
}

@Preview
@Composable
private fun CardBesidePageGuestPreview() {
    CardBesidePage(AndroidDeviceSamples.sharedPhone())
}

/**
 * Uses the same tablet copy as the page preview above, so the card and the page can be compared in
 * one state. Change both together.
 */
@Preview
@Composable
private fun CardBesidePageConnectStagePreview() {
    // The card beside the page while connectStage holds Nat.
    CardBesidePage(
        AndroidDeviceSamples.tablet.copy(
            connected = false,
            connection = null,
            stage = ConnectStage.Nat,
        ),
    )
}

/**
 * Shows the [guest] device together with its [owner] under a fixed clock. [owner] defaults to
 * [getSharableTv] and [screen] to [PreviewScreen.Device].
 */
@Composable
internal fun TvPairPreview(
    guest: AndroidDeviceUiState,
    owner: AndroidDeviceUiState = sharableTv,
    screen: PreviewScreen = PreviewScreen.Device,
) =
    CompositionLocalProvider(LocalClock provides FixedClock(1_762_870_000_000L)) {
        // The clock is pinned so that time-dependent text renders the same every time. The owner
        // comes first in the list and the guest second.
        PreviewOnScreen(screen) { TvPairPreviewContent(owner, guest) }
    }

/**
 * The sample TV, linked and connected over local Wi-Fi.
 */
internal fun getOwnerTvConnected(): AndroidDeviceUiState =
    AndroidDeviceSamples.tv.copy(
        connected = true,
        failure = null,
        connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
    )

@Preview // the owner's TV connected over the local network
@Composable private fun SharedDeviceLocalPreview() = TvPairPreview(AndroidDeviceSamples.sharedDevice(), getOwnerTvConnected())

/**
 * Both connection labels are replaced so that neither device shows the local Wi-Fi reach.
 */
@Preview // both the shared device and the owner's TV reached through the relay
@Composable
private fun SharedDeviceRelayPreview() =
    TvPairPreview(
        AndroidDeviceSamples.sharedDevice(
            connected = true,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay),
        ),
        getOwnerTvConnected()
            .copy(connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay)),
    )

/**
 * The owner here is the plain sample TV with only its error cleared, not the linked Wi-Fi variant,
 * so its own link and connection values show.
 */
@Preview // the shared device is not connected
@Composable
private fun SharedDeviceNotConnectedPreview() =
    TvPairPreview(
        AndroidDeviceSamples.sharedDevice(connected = false),
        AndroidDeviceSamples.tv.copy(failure = null),
    )

/**
 * Both flags are cleared together to reach the locked state.
 */
@Preview // a locked shared device
@Composable
private fun SharedDeviceLockedPreview() =
    TvPairPreview(AndroidDeviceSamples.sharedDevice(screen = false, power = false), getOwnerTvConnected())

@Preview // a guest on the free plan
@Composable
private fun SharedDeviceGuestOnFreePreview(): Unit = CompositionLocalProvider(LocalEntitlement provides Entitlement.free) {
    // The free entitlement wraps the whole pair, so the owner's TV reads it too, not only the
    // guest.
    TvPairPreview(AndroidDeviceSamples.sharedDevice(), getOwnerTvConnected())
}

@Preview
@Composable
private fun SharedDevicePausedPreview() {
    TvPairPreview(
        AndroidDeviceSamples.sharedDevice(paused = true),
        getOwnerTvConnected(),
    )
}

@Preview
@Composable
private fun SharingGuestPhoneCardLockedPreview() =
    TvPairPreview(
        guest = AndroidDeviceSamples.sharedPhone(ring = false, sound = false, files = false),
        owner = AndroidDeviceSamples.phone.copy(
            connected = true,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)
        )
    )

@Composable
private fun RingHeroPreview(screen: PreviewScreen) {
    // Pins LocalClock to one fixed instant, so anything read from the clock renders the same on
    // every preview run instead of following the wall clock.
    CompositionLocalProvider(
        LocalClock provides FixedClock(1_762_870_000_000L)
    ) { PreviewOnScreen(screen, content = ComposableSingletonsAndroidDevicesKt.`lambda$1532581443`) }
}

@Preview
@Composable
private fun AndroidDeviceHeroRingOnSmallPhonePreview() =
    RingHeroPreview(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun AndroidDeviceHeroRingOnDevicePreview() =
    RingHeroPreview(PreviewScreen.Device)

/**
 * Both branches show the same buttons. Only the layout differs.
 */
@Composable
private fun BoxWithConstraintsScope.androidDeviceActionsContent(
    oneRow: Boolean,
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
) {
    if (oneRow) {
        // Every button in one evenly spaced row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            ActionButtons(device, onEvent)
        }
    } else {
        // As many buttons per row as fit the width (at least one, at most all of them),
        // each row spaced evenly.
        val perRow = (maxWidth / LinkSizes.androidActionWidth).toInt()
            .coerceIn(1, device.roundActions.size)
        // Dp divided by Dp gives a Float, which toInt truncates: 300dp of width over an 80dp
        // action width gives 3 per row. coerceIn throws when roundActions is empty, so this branch
        // needs at least one round action.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            maxItemsInEachRow = perRow,
        ) {
            ActionButtons(device, onEvent)
        }
    }
}

/** Lock badge for an action, tagged with the action's lowercase name. */
@Composable
private fun actionLockedBadge(action: AndroidAction) {
    LockBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase(Locale.ROOT)}.locked"))
}

/** Pro badge for an action, tagged with the action's lowercase name. */
@Composable
private fun actionProBadge(action: AndroidAction) {
    ProBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase(Locale.ROOT)}.pro"))
}

// Two fold cover screens side by side: the device card and the device page.
@Composable
private fun cardBesidePageContent(device: AndroidDeviceUiState) {
    LinkTheme {
        Row {
            // Bars are omitted here, so this call uses PreviewOnScreen's default for that
            // parameter instead of a caller's choice.
            PreviewOnScreen(PreviewScreen.FoldCover, false) {
                CardBesidePageHeroContent(device)
            }
            // Both screens get the same device state, so the card and the page render identical
            // data for comparison.
            PreviewOnScreen(PreviewScreen.FoldCover, false) {
                CardBesidePageDeviceContent(device)
            }
        }
    }
}

// Screen content for CardBesidePage: the device hero in a scrolling, padded column.
@Composable
private fun BoxScope.CardBesidePageHeroContent(device: AndroidDeviceUiState) {
    // Scroll is applied before padding, so the padding sits inside the scrolled content and moves
    // with it rather than framing the viewport.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Hero events are dropped here, so taps on it do nothing.
        AndroidDeviceHero(device = device, onEvent = {})
    }
}

// Screen content for CardBesidePage: the full device page with no-op callbacks.
@Composable
private fun BoxScope.CardBesidePageDeviceContent(device: AndroidDeviceUiState) {
    // Events and back presses are dropped, so the page renders but cannot navigate or change
    // state.
    AndroidDevicePage(
        device = device,
        onEvent = {},
        onBack = {},
    )
}

// Preview content for the TV pairing screen: a scrollable column with the owner's and the
// guest's device panels side by side. Events are ignored in the preview.
@Composable
private fun BoxScope.TvPairPreviewContent(owner: AndroidDeviceUiState, guest: AndroidDeviceUiState) {
    // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls away
    // with it rather than staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    ) {
        // Top alignment keeps both panels starting on the same line when one device's panel is
        // taller.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
            verticalAlignment = Alignment.Top,
        ) {
            // Equal weights give each panel half of the row width left after the spacing.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                // The empty lambda drops every event.
                AndroidDeviceHero(owner, {})
                AndroidDeviceActions(owner, {}, compact = true)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                AndroidDeviceHero(guest, {})
                AndroidDeviceActions(guest, {}, compact = true)
            }
        }
    }
}
