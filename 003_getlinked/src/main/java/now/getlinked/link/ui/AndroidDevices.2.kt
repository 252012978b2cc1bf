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
@Composable
fun AndroidDeviceActions(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier = Modifier,
    oneRow: Boolean = false,
) {
    // Nothing to show when Share is the only action
    if (device.roundActions.isEmpty()) return
    BoxWithConstraints(modifier.fillMaxWidth()) {
        androidDeviceActionsContent(oneRow, device, onEvent)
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
                AndroidDeviceActions(owner, {}, oneRow = true)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                AndroidDeviceHero(guest, {})
                AndroidDeviceActions(guest, {}, oneRow = true)
            }
        }
    }
}
