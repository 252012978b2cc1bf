/*
 * Draws an Android device in Compose in three forms: a home hero card, a row of round action
 * buttons, and a full drill-down page with action tiles, reach notes, sharing details and a
 * connect foot. Each form only reads an AndroidDeviceUiState and reports taps as
 * AndroidDeviceEvent values through one onEvent callback. Shared helpers keep the forms
 * consistent. act turns an action into a click under lock, ring and paywall rules, label, ringLine
 * and icon choose text and art, and AndroidDeviceFoot with connectWays and wayEvent builds the
 * connect controls. A device with an owner is a guest's shared device and gains the owner corner,
 * lock badges and a trailing leave tile, while a paused one disables everything but About. The
 * previews pin LocalClock to one instant so relative times render the same on each run.
 */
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

// ── Preset device states ──────────────────────────────────────────────────────
private val unreachedSharedTv = AndroidDeviceSamples.sharedDevice().copy(
    unreached = 1,
    reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.NoAway),
    failure = ReachFailure.NoPath(NoRelay.NotInPlan),
)
/**
 * Starts from the disconnected shared-phone sample and sets use to Connecting. The page therefore
 * shows its busy state, and because use is Connecting the reach block falls back to
 * ReachStatusLine rather than a failure note.
 */
private val connectingSharedPhone = AndroidDeviceSamples.sharedPhone(connected = false).copy(
    reach = ReachForecast.Anywhere,
    use = UseState.Connecting,
)
/** Line of the playing tile: the idle text when nothing plays, the paused text with the title, or the title. */
@Composable
internal fun TilePlaying?.line(): String = if (this == null) {
    // Called as device.playing.line() from ActionTile for the Media tile, so a device with nothing
    // playing still gets a detail line instead of an empty one.
    stringResource(Res.string.media_tile_idle)
} else if (paused) stringResource(Res.string.media_tile_paused, title) else title
/**
 * Owner corner: the "Sharing" label and the owner's avatar. Both are separate morph parts
 * keyed by [id], so on the detail page they can morph independently.
 */
@Composable
internal fun OwnerCorner(owner: DeviceOwner, id: String, page: Boolean, modifier: Modifier = Modifier) {
    // The caller's modifier goes on the row, while each child carries its own morph modifier keyed
    // by id and part, so the row itself is not a morph part.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label is capped at one line so the corner keeps a fixed height next to the avatar.
        Text(
            stringResource(Res.string.sharing_shared_label),
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.deviceMorphPart(id, MorphPart.SharedLabel, page),
        )
        // The description names the owner for accessibility. The test tag is the same one
        // tileOwner puts on the row's owner, so e2e steps find the owner the same way in both
        // places.
        OwnerAvatar(
            url = owner.photo,
            name = owner.name,
            description = stringResource(Res.string.sharing_shared_by_full, owner.name),
            modifier = Modifier.deviceMorphPart(id, MorphPart.Owner, page).testTag("e2e:sharing.sharedBy"),
        )
    }
}
/** The owner of a shared device as the tile expects them, tagged for the e2e steps. */
@Composable
internal fun DeviceOwner.tileOwner(id: String): TileOwner = TileOwner(
    photo = photo,
    name = name,
    modifier = Modifier.deviceRowOwner(id).testTag("e2e:sharing.sharedBy"),
)
@Composable
fun PausedLine() {
    // Shown as the page status and in the hero's paused slot whenever device.paused is true. The
    // icon has no content description because the text beside it carries the meaning.
    Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5)) {
        Icon(painter = painterResource(DesignRes.drawable.ic_pause), contentDescription = null, modifier = Modifier.size(LinkTheme.spacing.s4))
        Text(text = stringResource(Res.string.sharing_guest_paused), style = MaterialTheme.typography.labelLarge)
    }
}
/**
 * The branches are checked in order. Power takes its text from the TV power state. Ring with an
 * active ring reads as the stop text, which matches act turning that tap into StopRing. Every
 * other case uses the action's own label resource.
 */
@Composable
private fun label(device: AndroidDeviceUiState, action: AndroidAction) = when {
    action == AndroidAction.Power -> device.power.label()
    action == AndroidAction.Ring && device.ring.active -> stringResource(Res.string.find_stop)
    else -> stringResource(action.label)
}
@Composable
private fun ringLine(device: AndroidDeviceUiState): String? = when (device.ring) {
    RingState.Idle -> null
    is RingState.Waiting -> stringResource(Res.string.find_asking_device, device.name)
    is RingState.Ringing -> stringResource(Res.string.find_ringing_device, device.name)
    RingState.Found -> stringResource(Res.string.find_found_device, device.name)
    RingState.Unreached -> stringResource(Res.string.find_unreached_device, device.name)
    RingState.TooMany -> stringResource(Res.string.find_too_many)
}
/**
 * About is always ready, and any other action is ready only while the device isn't paused.
 * ActionButtons passes this as the button's enabled flag, and ActionTile applies the same rule as
 * usable.
 */
private fun ready(device: AndroidDeviceUiState, action: AndroidAction) =
    action == AndroidAction.About || !device.paused
/**
 * Power, Remote, About and Media have their own drawables, and every other action falls back to
 * its feature's icon.
 */
private val AndroidAction.icon: DrawableResource
    get() = when (this) {
        AndroidAction.Power -> DesignRes.drawable.ic_power
        AndroidAction.Remote -> DesignRes.drawable.ic_remote
        AndroidAction.About -> DesignRes.drawable.ic_info
        AndroidAction.Media -> DesignRes.drawable.ic_music
        else -> feature.icon
    }
/**
 * Maps one Control-row [AndroidAction] to its click callback.
 *
 *  - On a locked action only About stays reachable; anything else becomes a no-op.
 *  - A tap on Ring while the device is already ringing stops the ring instead.
 *  - Share and Show on TV are gated behind their paywall leads.
 *  - Any other action with a [AndroidAction.capability] is gated on that capability.
 */
@Composable
private fun act(
    device: AndroidDeviceUiState,
    action: AndroidAction,
    onEvent: (AndroidDeviceEvent) -> Unit,
): () -> Unit {
    // A tap on a locked action is redirected to About when the device lists About. Otherwise the
    // returned click does nothing. Neither path ever sends the locked action itself.
    if (action in device.locked) {
        return if (AndroidAction.About in device.actions) {
            { onEvent(AndroidDeviceEvent.Act(device.id, AndroidAction.About)) }
        } else {
            {}
        }
    }

    // Checked before any gating, so stopping a ring never goes through a paywall.
    if (action == AndroidAction.Ring && device.ring.active) {
        return { onEvent(AndroidDeviceEvent.StopRing(device.id)) }
    }

    // press is the plain Act event for this action. The branches below only decide how it gets
    // wrapped.
    val press: () -> Unit = { onEvent(AndroidDeviceEvent.Act(device.id, action)) }
    // Share and ShowOnTv are wrapped with their own paywall leads and return early, so any
    // capability those actions carry is not consulted here.
    if (action == AndroidAction.Share) {
        return gated(PaywallLead.ShareDevices, press)
    }
    if (action == AndroidAction.ShowOnTv) {
        return gated(PaywallLead.ShowOnTv, press)
    }
    // An action without a capability returns press unwrapped. Otherwise gated receives the
    // capability, an included lead built from its display name, and press.
    val capability = action.capability
    return if (capability == null) {
        press
    } else {
        gated(capability, includedLead(capabilityName(capability)), press)
    }
}
/** The Android device drill-down, built on the shared [DevicePageScaffold]. */
@Composable
internal fun AndroidDevicePage(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    share: DeviceShareEntry? = null,
    onGetPro: () -> Unit = {},
    onRemove: (() -> Unit)? = null,
) {
    // The retry handle is created from the current stage. Its active flag joins the busy test
    // below and goes to both the foot and the content, so a retried handover reads as connecting
    // everywhere on the page.
    val retry = rememberRetryHandover(device.stage)
    DevicePageScaffold(
        id = device.id,
        title = device.name,
        art = { artModifier -> androidDevicePageArt(device, artModifier) },
        onBack = onBack,
        // A paused device shows no presence.
        presence = device.presence(rememberNow(), rememberInternet()).takeIf { !device.paused },
        modifier = modifier,
        status = when {
            // Paused is tested first, so a device that is both paused and signed out shows only
            // the paused line. With neither flag set, no status slot is passed.
            device.paused -> { { PausedLine() } }
            device.signedOut -> { { SignedOutLine() } }
            else -> null
        },
        statusTag = "e2e:device.status",
        // Busy while a stage is running, a connection is being made, a handover is retried or
        // the device reconnects.
        connecting = device.stage != null || device.use == UseState.Connecting ||
            retry.active || device.reconnecting,
        vitals = DeviceVitals(
            battery = device.battery,
            network = device.network,
            liveUpdate = device.liveUpdate,
            // The last-seen time is only shown for a signed-out device.
            lastSeenMs = device.seen?.atMs?.takeIf { device.signedOut },
        ),
        owner = device.owner,
        paused = device.paused,
        foot = { androidDevicePageFoot(device, onEvent, retry, onRemove) },
    ) {
        // The body gets the same retry handle as the foot. Starting a retry from the failure note
        // therefore hides that note and shows the foot busy at once.
        AndroidDevicePageContent(device, retry, onEvent, onGetPro, share, onRemove)
    }
}
/** Renders the device page on the given preview screen under a fixed clock. */
@Composable
internal fun PagePreviewOn(
    screen: PreviewScreen,
    device: AndroidDeviceUiState = AndroidDeviceSamples.tablet,
    bars: PreviewBars = screen.bars,
) {
    // Everything inside reads LocalClock as this one instant, so presence and last-seen times come
    // out the same on each run. pagePreviewOnContent then applies the theme and the screen frame.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        pagePreviewOnContent(screen, bars, device)
    }
}
@Preview
@Composable
private fun AndroidDevicePagePreview() {
    // The default tablet sample on the fold cover screen.
    PagePreviewOn(PreviewScreen.FoldCover)
}
/** Page preview with a shared phone mid-connection. */
@Preview
@Composable
private fun AndroidDevicePageConnectingPreview() {
    // use is Connecting, so the page is busy and the reach block shows the status line instead of
    // a failure note.
    PagePreviewOn(PreviewScreen.FoldCover, connectingSharedPhone)
}
@Preview
@Composable
private fun AndroidDevicePageUseFailedPreview() {
    // A use that didn't go through because the device wasn't woken.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        connectingSharedPhone.copy(
            use = UseState.Failed(ReachFailure.NotWoken),
        ),
    )
}
/**
 * A non-null stage makes the page and the foot busy. It also keeps the failure note hidden,
 * because the note requires stage == null.
 */
@Preview
@Composable
private fun AndroidDevicePageConnectStagePreview() {
    // The link coming up, while connectStage holds Nat.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            connected = false,
            connection = null,
            stage = ConnectStage.Nat,
        ),
    )
}
/**
 * With unreached = 1 the foot is built with retry on. NoPath(NotInPlan) both adds UseRelay to the
 * connect ways and puts it in the pro ways.
 */
@Preview
@Composable
private fun AndroidDevicePageReachFailedOnSmallPhonePreview() {
    // The unreached shared TV on the smallest screen.
    PagePreviewOn(PreviewScreen.SmallPhone, unreachedSharedTv)
}
@Preview
@Composable
private fun AndroidDevicePageReachFailedOnFoldCoverPreview() {
    // The same unreached shared TV on the fold cover screen.
    PagePreviewOn(PreviewScreen.FoldCover, unreachedSharedTv)
}
@Preview
@Composable
private fun AndroidDevicePageReachFailedOnFoldInnerPreview() {
    // The same unreached shared TV on the fold's inner screen.
    PagePreviewOn(PreviewScreen.FoldInner, unreachedSharedTv)
}
@Preview
@Composable
private fun AndroidDevicePageReachFailedOnPhoneLandscapePreview() {
    // The same state on a phone held landscape.
    PagePreviewOn(PreviewScreen.PhoneLandscape, unreachedSharedTv)
}
@Preview
@Composable
private fun AndroidDevicePageReachFailedOnDevicePortraitPreview() {
    PagePreviewOn(PreviewScreen.DevicePortrait, unreachedSharedTv)
}
@Preview
@Composable
private fun AndroidDevicePageReachFailedOnDevicePreview() {
    PagePreviewOn(PreviewScreen.Device, unreachedSharedTv)
}
/**
 * NoRelay.Off also adds UseRelay to connectWays, but unlike NotInPlan it leaves the way out of the
 * pro set unless the Away capability is lacking.
 */
@Preview
@Composable
private fun AndroidDevicePageReachRelayOffPreview() {
    // Reachable on the same network only because the relay is off, so there's no path.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            unreached = 1,
            reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff, awayNow = true),
            failure = ReachFailure.NoPath(NoRelay.Off),
        ),
    )
}
/**
 * Empty actions would normally hide the foot, but signedOut keeps it and marks it dead. The status
 * becomes SignedOutLine, the vitals receive the seen time, and the remove button stays hidden.
 */
@Preview
@Composable
private fun AndroidDevicePageSignedOutPreview() {
    // Signed out: no apps, reach unavailable, and the device last seen quitting.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.phone.copy(
            actions = emptyList(),
            seen = Seen(Presence.Quit, atMs = 1_761_142_000_000L),
            reach = ReachForecast.Unavailable(ReachForecast.Unavailable.Why.SignedOut),
        ),
    )
}
/**
 * live is a remembered lambda, so recomposition hands the page the same function instance each
 * time instead of a new one.
 */
@Preview
@Composable
private fun AndroidDevicePageHeroUsbPreview() {
    // The hero while a local USB link is up and the battery is charging.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            connection = ConnectionLabel(ConnectionMedium.Usb, ConnectionReach.Local),
            live = remember { { LiveLink(2, 3.82e7) } },
            battery = Battery(level = 76, charging = true),
        ),
    )
}
// Previews of the Android device page hero in its connection states, built from the shared
// device samples.
@Preview
@Composable
private fun AndroidDevicePageHeroWifiPreview() {
    // The network name and battery flow into the page's vitals, and onLan is set alongside them.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            live = remember { { LiveLink(8, 2.4e6) } },
            battery = Battery(41, false),
            network = "Home",
            onLan = true,
        ),
    )
}
@Preview
@Composable
private fun AndroidDevicePageHeroRelayPreview() {
    // A relayed cellular connection label, with its own live link lambda.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            connection = ConnectionLabel(ConnectionMedium.Cellular, ConnectionReach.Relay),
            live = remember { { LiveLink(64, 640_000.0) } },
        ),
    )
}
@Preview
@Composable
private fun AndroidDevicePageHeroReconnectingPreview() {
    // The Lan stage and the reconnecting flag each make the page busy. The foot receives both and
    // draws its reconnect state from them.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            connected = false,
            connection = null,
            stage = ConnectStage.Lan,
            reconnecting = true,
        ),
    )
}
@Preview
@Composable
private fun AndroidDevicePageHeroSwitchingPreview() {
    // switchingTo goes straight to the foot, which draws the switch toward the P2p connection.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            switchingTo = ConnectionIcon.P2p,
            network = "Home",
        ),
    )
}
@Preview
@Composable
private fun AndroidDevicePageHeroNoAnswerPreview() {
    // The phone sample after one failed attempt with no relay in the plan, so the foot shows retry
    // and offers the relay as a pro way.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.phone.copy(
            unreached = 1,
            failure = ReachFailure.NoPath(NoRelay.NotInPlan),
        ),
    )
}
@Preview
@Composable
private fun AndroidDevicePageHeroSmallPhonePreview() {
    // The Wi-Fi hero state on the small phone screen, with a charging battery and a longer network
    // name.
    PagePreviewOn(
        PreviewScreen.SmallPhone,
        AndroidDeviceSamples.tablet.copy(
            live = remember { { LiveLink(8, 2.4e6) } },
            battery = Battery(76, true),
            network = "Studio 5G",
            onLan = true,
        ),
    )
}
// The hero as seen with the free entitlement.
@Preview
@Composable
private fun AndroidDevicePageHeroGuestFreePreview() {
    // The free entitlement is supplied through LocalEntitlement, so everything inside this block
    // reads it instead of the value provided outside.
    CompositionLocalProvider(LocalEntitlement provides Entitlement.free) {
        // PagePreviewOn only adds the clock, so the free entitlement from the surrounding provider
        // stays in effect for the whole page.
        PagePreviewOn(PreviewScreen.FoldCover)
    }
}
@Preview
@Composable
private fun AndroidDevicePageLookAndListenPreview() {
    // The default tablet page on the fold's inner screen.
    PagePreviewOn(PreviewScreen.FoldInner)
}
@Preview
@Composable
private fun AndroidDevicePageLookAndListenFreePreview() {
    // The same page read under the free entitlement, where actions whose capability lacks returns
    // true get pro badges.
    CompositionLocalProvider(LocalEntitlement provides Entitlement.free) {
        PagePreviewOn(PreviewScreen.FoldCover)
    }
}
@Preview
@Composable
private fun AndroidDevicePageReachForecastPreview() {
    // Only the reach forecast changes. SameNetworkOnly with reason NoAway goes to ReachStatusLine
    // whenever the page draws the reach block without a failure note.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.fold.copy(
            reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.NoAway)
        )
    )
}
@Preview
@Composable
private fun AndroidDevicePageFoldPreview() {
    // The fold sample as it comes.
    PagePreviewOn(PreviewScreen.FoldCover, AndroidDeviceSamples.fold)
}
@Preview
@Composable
private fun AndroidDevicePageOnSmallPhonePreview() {
    PagePreviewOn(PreviewScreen.SmallPhone)
}
@Preview
@Composable
private fun AndroidDevicePageOnFoldInnerPreview() {
    // The phone sample on the fold's inner screen.
    PagePreviewOn(PreviewScreen.FoldInner, AndroidDeviceSamples.phone)
}
@Preview
@Composable
private fun AndroidDevicePageOnPhoneLandscapePreview() {
    PagePreviewOn(PreviewScreen.PhoneLandscape)
}
@Preview
@Composable
private fun AndroidDevicePageOnDevicePortraitPreview() {
    PagePreviewOn(PreviewScreen.DevicePortrait, AndroidDeviceSamples.phone)
}
@Preview
@Composable
private fun AndroidDevicePageOnDevicePreview() {
    PagePreviewOn(PreviewScreen.Device, AndroidDeviceSamples.phone)
}
@Preview
@Composable
private fun AndroidDevicePageOnTvPreview() {
    // The phone sample framed on the TV preview screen.
    PagePreviewOn(PreviewScreen.Tv, AndroidDeviceSamples.phone)
}
@Preview
@Composable
private fun AndroidDevicePageSharedOnPhoneLandscapeButtonsPreview() {
    // Passing explicit bars replaces the screen's default bars, which PagePreviewOn uses
    // otherwise.
    PagePreviewOn(
        PreviewScreen.PhoneLandscape,
        AndroidDeviceSamples.sharedDevice(),
        PreviewBars.phoneLandscapeButtons
    )
}
/** The sample TV with the remote, show-on-TV, power and share actions. */
private val sharableTv: AndroidDeviceUiState
    get() = AndroidDeviceSamples.tv.copy(
        actions = listOf(
            AndroidAction.Remote,
            AndroidAction.ShowOnTv,
            AndroidAction.Power,
            AndroidAction.Share
        )
    )
/**
 * Calls AndroidDevicePage directly, because PagePreviewOn has no share parameter. sharableTv is a
 * getter, so each call builds a fresh copy of the TV sample.
 */
@Composable
private fun TvPagePreviewOn(screen: PreviewScreen, share: DeviceShareEntry?) {
    // A fixed clock keeps relative times in the preview stable.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        // Callbacks are no-ops, so taps in the preview send nothing.
        PreviewOnScreen(screen, false) { AndroidDevicePage(sharableTv, {}, {}, share = share) }
    }
}
@Composable
private fun TvPowerPagePreview(power: TvPowerState, screen: PreviewScreen = PreviewScreen.FoldCover) {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        PagePreviewOn(screen, sharableTv.copy(power = power))
    }
}
@Preview
@Composable
private fun AndroidDevicePageTvPowerOnPreview() {
    // TV power on, on the fold cover screen.
    TvPowerPagePreview(TvPowerState.On)
}
/**
 * TV power pages: turned off, turning on, and in the unknown state on a small phone.
 */
@Composable @Preview private fun AndroidDevicePageTvPowerOffPreview() = TvPowerPagePreview(TvPowerState.Off)
/**
 * TV turning on, where label() gives the Power tile its transitional text.
 */
@Composable @Preview private fun AndroidDevicePageTvTurningOnPreview() = TvPowerPagePreview(TvPowerState.TurningOn)
@Composable
@Preview
private fun AndroidDevicePageTvPowerUnknownPreview() = TvPowerPagePreview(TvPowerState.Unknown, PreviewScreen.SmallPhone)
/**
 * The device page on a fold's cover screen, without a share, shared with someone, and with sharing paused.
 */
@Composable @Preview private fun AndroidDevicePageDeviceSharePreview() = TvPagePreviewOn(PreviewScreen.FoldCover, share = null)
/**
 * A share entry without the paused flag, so the page draws SharedWithRow below the tiles.
 */
@Composable
@Preview
private fun AndroidDevicePageDeviceSharedWithPreview() =
    TvPagePreviewOn(PreviewScreen.FoldCover, share = DeviceShareEntry(sampleSharedWith()))
/**
 * Named for paused sharing. When share.paused is true, the page draws SharingPausedCard with the
 * joined names instead of the row.
 */
@Composable
@Preview
private fun AndroidDevicePageSharingPausedPreview() =
    TvPagePreviewOn(PreviewScreen.FoldCover, share = DeviceShareEntry(sampleSharedWith(), true))
/**
 * The shared device page on a small phone.
 */
@Composable
@Preview
private fun AndroidDevicePageDeviceShareOnSmallPhonePreview() =
    TvPagePreviewOn(PreviewScreen.SmallPhone, share = DeviceShareEntry(sampleSharedWith()))
// ---- Preview fixtures ---------------------------------------------------------------------------
@Composable
private fun SharedPagePreviewOn(screen: PreviewScreen, tv: AndroidDeviceUiState) {
    // Pins the clock so relative times in the preview stay stable.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        // The clock is pinned here and again inside PagePreviewOn, both times to the same instant.
        PagePreviewOn(screen, tv)
    }
}
@Preview
@Composable
private fun AndroidDevicePageSharedDevicePreview() {
    // A device with an owner, so the tile grid gets the leave tile as its last slot and the
    // scaffold receives the owner.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedDevice(screen = true),
    )
}
@Preview
@Composable
private fun AndroidDevicePageSharedDeviceLockedPreview() {
    // Named for locked actions. Every action in device.locked gets the not-shared detail and a
    // lock badge, and the locked hint shows unless About is among the actions.
    SharedPagePreviewOn(
        PreviewScreen.SmallPhone,
        AndroidDeviceSamples.sharedDevice(screen = false, power = false),
    )
}
@Preview
@Composable
private fun AndroidDevicePageSharedDevicePausedPreview() {
    // With device.paused set, presence and the foot are hidden, every tile but About is disabled,
    // and the owner's pro note appears.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedDevice(paused = true),
    )
}
@Preview
@Composable
private fun SharingOwnPhonePagePreview() {
    // Share appears here as a tile. Only the round buttons drop it.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.phone.copy(
            actions = listOf(
                AndroidAction.Send,
                AndroidAction.Sound,
                AndroidAction.Mirror,
                AndroidAction.Share,
            ),
        ),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePagePreview() {
    // A connected guest phone, so the reach block above the tiles is skipped.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(connected = true),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePageRingingPreview() {
    // A Ringing state gives an unlocked Ring tile the ringing line as its detail.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(
            connected = true,
            ringing = RingState.Ringing(1762870000000L, false),
        ),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePageLockedPreview() {
    // A guest phone whose ring, sound and file actions are withheld.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(ring = false, sound = false, files = false),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePageDisconnectedPreview() {
    // Disconnected with no connection label, so the reach block is drawn above the tiles.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(connected = false, connection = null),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePagePausedPreview() {
    // A paused guest phone: only About stays usable.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(paused = true),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePageOnSmallPhonePreview() {
    SharedPagePreviewOn(
        PreviewScreen.SmallPhone,
        AndroidDeviceSamples.sharedPhone(ring = false, sound = false, files = false),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePageOnFoldInnerPreview() {
    SharedPagePreviewOn(
        PreviewScreen.FoldInner,
        AndroidDeviceSamples.sharedPhone(ring = false, sound = false, files = false),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePageOnPhoneLandscapePreview() {
    SharedPagePreviewOn(
        PreviewScreen.PhoneLandscape,
        AndroidDeviceSamples.sharedPhone(ring = false, sound = false, files = false),
    )
}
@Preview
@Composable
private fun SharingGuestPhonePageOnDevicePortraitPreview() =
    SharedPagePreviewOn(
        screen = PreviewScreen.DevicePortrait,
        tv = AndroidDeviceSamples.sharedPhone()
    )
@Preview
@Composable
private fun SharingGuestPhonePageOnDevicePreview() =
    SharedPagePreviewOn(
        screen = PreviewScreen.Device,
        tv = AndroidDeviceSamples.sharedPhone()
    )
/**
 * Compares reach by equality against a freshly built Unavailable with reason SignedOut. Both the
 * page status and the foot's dead flag follow this value.
 */
val AndroidDeviceUiState.signedOut: Boolean get() =
    reach == ReachForecast.Unavailable(why = ReachForecast.Unavailable.Why.SignedOut)
@Composable
private fun AndroidDeviceFoot(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    connectTag: String,
    disconnectTag: String = "e2e:home.heroDisconnect",
    connecting: Boolean = false,
    onRemove: (() -> Unit)? = null
) {
    // The foot's kind is derived from the device kind once per composition.
    val kind = ConnectKind.of(device.kind)
    val signedOut = device.signedOut
    // Remove is offered only for the user's own devices, where owner is null. A guest's foot never
    // gets it, even when the caller passes onRemove.
    val removeAction = if (onRemove != null && device.owner == null) onRemove else null
    val actions = device.connectWays()
    // Only a NoPath failure carries a relay reason, so any other failure, or none, leaves this
    // null. The next value marks UseRelay as pro when the relay is not in the plan or the Away
    // capability is lacking, and is empty otherwise.
    val awayAction: NoRelay? = (device.failure as? ReachFailure.NoPath)?.relay
    val awayDisabled =
        if (awayAction == NoRelay.NotInPlan || lacks(Capability.Away)) setOf(ConnectWay.UseRelay) else emptySet()
    // Callbacks are remembered against onEvent and the whole device, so a new device state
    // rebuilds them. retry turns on after any unreached attempt, for example unreached = 1. onWay
    // forwards only what wayEvent returns, so picking Connect or Usb sends nothing through it.
    DeviceFoot(
        kind = kind,
        name = device.name,
        connected = device.connected,
        onConnect = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Connect(device.id)) } },
        onDisconnect = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Disconnect(device.id)) } },
        connection = device.connection,
        direct = device.direct,
        live = device.live,
        connecting = device.stage != null || connecting,
        retry = device.unreached > 0,
        onCancel = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.CancelConnect(device.id)) } },
        stage = device.stage,
        reconnecting = device.reconnecting,
        switchingTo = device.switchingTo,
        dead = signedOut,
        onRemove = removeAction,
        ways = actions,
        onWay = remember(device, onEvent) { { way -> device.wayEvent(way)?.let(onEvent) } },
        proWays = awayDisabled,
        connectTag = connectTag,
        disconnectTag = disconnectTag
    )
}
// Ring is offered only when the device supports it; the relay only when it is off or not in the plan.
fun AndroidDeviceUiState.connectWays(): List<ConnectWay> = buildList {
    // Connect always comes first. For example, with Ring in actions and a NoPath(Off) failure the
    // list is Connect, Ring, UseRelay, Usb. With neither it is just Connect, Usb.
    add(ConnectWay.Connect)
    if (AndroidAction.Ring in actions) add(ConnectWay.Ring)
    // let runs on the nullable relay. A failure that isn't NoPath yields null, which matches
    // neither reason, so UseRelay is left out.
    if ((failure as? ReachFailure.NoPath)?.relay.let { it == NoRelay.Off || it == NoRelay.NotInPlan })
        add(ConnectWay.UseRelay)
    // Usb is always offered, as the last way.
    add(ConnectWay.Usb)
}
/**
 * Only Ring and UseRelay map to events. Every other way returns null, which the foot's onWay
 * drops.
 */
fun AndroidDeviceUiState.wayEvent(way: ConnectWay): AndroidDeviceEvent? = when (way) {
    ConnectWay.Ring -> AndroidDeviceEvent.Act(id, AndroidAction.Ring)
    ConnectWay.UseRelay -> AndroidDeviceEvent.TurnOnRelay(id)
    else -> null
}
/**
 * Every ring preview starts from the ringable fold sample and only swaps its ring state.
 */
@Composable
private fun RingPagePreview(screen: PreviewScreen, ring: RingState = RingState.Idle) =
    PagePreviewOn(
        screen = screen,
        device = AndroidDeviceSamples.ringableFold.copy(ring = ring)
    )
@Preview
@Composable
private fun AndroidDevicePageOwnRingPreview() =
    RingPagePreview(screen = PreviewScreen.FoldCover)
@Preview
@Composable
private fun AndroidDevicePageOwnRingOnSmallPhonePreview() =
    RingPagePreview(screen = PreviewScreen.SmallPhone)
@Preview
@Composable
private fun AndroidDevicePageOwnRingOnDevicePreview() =
    RingPagePreview(screen = PreviewScreen.Device)
@Preview
@Composable
private fun AndroidDevicePageOwnRingingPreview() =
    RingPagePreview(
        screen = PreviewScreen.FoldCover,
        ring = RingState.Ringing(1_762_869_980_000L, torch = true)
    )
@Preview
@Composable
private fun AndroidDevicePageOwnRingFoundPreview() =
    RingPagePreview(screen = PreviewScreen.FoldCover, ring = RingState.Found)
@Composable
private fun androidDevicePageArt(device: AndroidDeviceUiState, artModifier: Modifier) {
    // The page art is the same AndroidArt the hero draws, sized by the scaffold's modifier.
    AndroidArt(device.kind, artModifier)
}
/**
 * The device foot, shown only for a device that isn't paused and either has actions or is
 * signed out.
 */
@Composable
private fun androidDevicePageFoot(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    retry: RetryHandover,
    onRemove: (() -> Unit)?,
) {
    // For example, a signed-out device with no actions still gets a foot, while an own device that
    // has actions but is paused gets none.
    if (!device.paused && (device.actions.isNotEmpty() || device.signedOut)) {
        // connecting carries the retry handle's flag, so the foot stays busy during a retried
        // handover as well as during a stage.
        AndroidDeviceFoot(
            device = device,
            onEvent = onEvent,
            connectTag = "e2e:device.connect",
            disconnectTag = "e2e:device.disconnect",
            connecting = retry.active,
            onRemove = onRemove,
        )
    }
}
// Body of the device page scaffold.
@Composable
private fun ColumnScope.AndroidDevicePageContent(
    device: AndroidDeviceUiState,
    retry: RetryHandover,
    onEvent: (AndroidDeviceEvent) -> Unit,
    onGetPro: () -> Unit,
    share: DeviceShareEntry?,
    onRemove: (() -> Unit)?,
) {
    // A paused device opens with the owner's note, using an empty name when there is no owner.
    if (device.paused) {
        Text(
            stringResource(Res.string.sharing_guest_paused_body, device.owner?.firstName.orEmpty()),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
    // Reach before any tile: a named recovery note when a failure is known,
    // otherwise the plain status line.
    if (!device.paused && !device.connected) {
        // A failed use takes precedence over the device's stored failure, so the note explains the
        // attempt that just failed.
        val failure = (device.use as? UseState.Failed)?.failure ?: device.failure
        // The note appears only with a known failure while nothing is in progress: no connecting
        // use, no running retry and no stage. In all other cases the plain status line is shown
        // instead.
        if (device.use != UseState.Connecting && failure != null && !retry.active && device.stage == null) {
            ReachFailureNote(
                failure = failure,
                name = device.name,
                onConnect = remember(retry, onEvent, device) {
                    {
                        // The retry is started before the Connect event, so the page turns busy
                        // and the note hides in the same frame as the tap.
                        retry.start()
                        onEvent(AndroidDeviceEvent.Connect(device.id))
                    }
                },
                onTurnOnRelay = remember(onEvent, device) {
                    { onEvent(AndroidDeviceEvent.TurnOnRelay(device.id)) }
                },
                onAllowNearby = remember(onEvent, device) {
                    { onEvent(AndroidDeviceEvent.AllowNearby(device.id)) }
                },
            )
        } else {
            // The status line gets the forecast and the use state, with no failure passed in.
            ReachStatusLine(device.reach, null, use = device.use)
        }
    }
    // Tiles always follow the reach block and come before the locked hint and the sharing rows.
    ActionTiles(device, onEvent)
    val owner = device.owner
    // The hint is shown only on a guest's unpaused device that has locked actions and no About.
    // When About exists, locked taps already lead there through act.
    if (owner != null && device.locked.isNotEmpty() && device.actions.none { it == AndroidAction.About } && !device.paused) {
        Text(
            stringResource(Res.string.sharing_guest_locked_hint, owner.firstName),
            modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.lockedHint"),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
    // The owner's pro note appears only on a paused shared device, using the owner's first name.
    if (device.paused) device.owner?.let { SharedDeviceOwnProNote(it.firstName) }
    if (share != null) {
        // Both the paused card's manage button and the shared-with row open sharing through an Act
        // event for Share.
        val openShare = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Act(device.id, AndroidAction.Share)) } }
        if (share.paused) {
            // The names are joined with commas, and a missing row gives an empty string.
            SharingPausedCard(
                names = share.row?.names?.joinToString(", ").orEmpty(),
                onGetPro = onGetPro,
                onManage = openShare,
            )
        } else {
            // A missing row draws nothing when sharing is not paused.
            share.row?.let { SharedWithRow(it, openShare, Modifier.fillMaxWidth()) }
        }
    }
    // Remove from account is offered only for an own device that isn't signed out, and only when a
    // callback was supplied.
    if (device.owner == null && !device.signedOut) onRemove?.let { RemoveFromAccountButton(device.name, it) }
}
/** Content of the leave tile: a red badge above the label and the leave explanation, dimmed while leaving. */
@Composable
private fun leaveTileContent(
    spacing: LinkSpacing,
    leaving: PendingAction,
    label: String,
) {
    // The whole content dims while the leave is pending, which shows the tap is being handled.
    Column(
        modifier = Modifier.padding(spacing.s4).loadingDim(leaving.active),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        // A small circular badge in the error colours holds the leave icon.
        Surface(
            modifier = Modifier.size(LinkSizes.featureBadgeSmall),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.error,
            contentColor = MaterialTheme.colorScheme.onError,
        ) {
            // The icon is decorative, because the label below carries the meaning.
            Icon(imageVector = Icons.AutoMirrored.Rounded.Logout, contentDescription = null)
        }
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s0_5)) {
            // Both texts are capped at two lines with an ellipsis, so long translations cannot
            // stretch the tile.
            Text(
                text = label,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = stringResource(Res.string.sharing_guest_leave_tile_body),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
/** Confirmation said, the leave goes out. */
private fun leaveTileConfirm(
    leaving: PendingAction,
    onEvent: (AndroidDeviceEvent) -> Unit,
    device: AndroidDeviceUiState,
    asking: MutableState<Boolean>,
) {
    // The dialog closes first, the tile is then marked pending, and only then does the Leave event
    // go out. The pending flag therefore already blocks repeat taps when the event is handled.
    asking.value = false
    leaving.start()
    onEvent(AndroidDeviceEvent.Leave(device.id))
}
/** One tile slot: the leave tile for a null entry, otherwise the action's tile. */
@Composable
private fun actionTilesItem(
    tiles: List<AndroidAction?>,
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    index: Int,
    tile: Modifier,
) {
    // index comes from DeviceTileGrid and is below tiles.size, so the lookup stays in range.
    val action = tiles[index]
    if (action == null) {
        // A null slot exists only on a shared device, where ActionTiles appends it.
        LeaveTile(device, onEvent, tile)
    } else {
        ActionTile(device, action, onEvent, tile)
    }
}
@Composable
private fun actionTileLocked(action: AndroidAction) {
    // The test tag combines the action name in lowercase with a .locked suffix.
    LockBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase()}.locked"))
}
@Composable
private fun actionTilePro(action: AndroidAction) {
    // The same tag scheme, with a .pro suffix.
    ProBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase()}.pro"))
}
// Renders the device page with no-op callbacks on the given preview screen.
@Composable
private fun pagePreviewOnContent(
    screen: PreviewScreen,
    bars: PreviewBars,
    device: AndroidDeviceUiState,
) {
    // The theme wraps the screen frame, and the page gets no-op callbacks for events and back.
    LinkTheme {
        PreviewOnScreen(screen, false, bars) {
            AndroidDevicePage(device, {}, {})
        }
    }
}
/**
 * The tile a guest uses to leave a shared device; asks for confirmation first.
 */
@Composable
private fun LeaveTile(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier,
) {
    val spacing = LinkTheme.spacing
    // asking is local to this tile and decides whether the confirmation dialog is shown.
    val asking = remember { mutableStateOf(false) }
    // The pending leave is keyed by device id, so another device gets its own pending state.
    val leaving = rememberPendingAction(device.id)
    // The same string serves as the tile title and as the click label for accessibility.
    val label = stringResource(Res.string.sharing_guest_leave_tile)

    // The loading ring is drawn before clipping, in the tile's shape, so it traces the tile
    // outline.
    Surface(
        modifier = modifier
            .loadingRing(leaving.active, LinkTheme.shapes.featureTile)
            .clip(LinkTheme.shapes.featureTile)
            .pressable(onClickLabel = label, role = Role.Button) {
                // Taps are ignored while a leave is pending, so the dialog cannot reopen
                // mid-leave.
                if (!leaving.active) asking.value = true
            }
            .testTag("e2e:sharing.leave"),
        shape = LinkTheme.shapes.featureTile,
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
    ) {
        leaveTileContent(spacing, leaving, label)
    }

    // The dialog stays only while asking is true. Confirm and dismiss both set it back to false.
    if (asking.value) {
        // The body names the owner's first name, or an empty string for a device with no owner.
        RemoveDialog(
            stringResource(Res.string.sharing_guest_leave_confirm_title, device.name),
            stringResource(Res.string.sharing_guest_leave_confirm_body, device.owner?.firstName ?: ""),
            {
                // Confirming closes the dialog, marks the leave pending and sends Leave for this
                // device.
                leaveTileConfirm(leaving, onEvent, device, asking)
            },
            { asking.value = false },
            stringResource(Res.string.sharing_guest_leave_confirm),
        )
    }
}
/**
 * For example, three actions on a shared device give four slots. DeviceTileGrid is told tiles.size
 * and calls back by index, and index 3 is the null slot that draws LeaveTile.
 */
@Composable
private fun ActionTiles(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
) {
    // A shared device gets a trailing null slot for the leave tile.
    val tiles = if (device.owner != null) device.actions + null else device.actions

    // Each slot receives the grid's per-tile modifier, which the tile extends with its own test
    // tag.
    DeviceTileGrid(tiles.size) { index, tile -> actionTilesItem(tiles, device, onEvent, index, tile) }
}
@Composable
private fun ActionTile(
    device: AndroidDeviceUiState,
    action: AndroidAction,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier,
) {
    // A locked action keeps its tile but loses its normal detail and gets a lock badge.
    val locked = action in device.locked
    // The ring status line, used only by an unlocked Ring tile.
    val hint = ringLine(device)?.takeIf { action == AndroidAction.Ring && !locked }
    // The first match wins. A locked tile reads as not shared. An unlocked Ring tile with a ring
    // line shows that line. Power shows its state unless the state is Unknown, Media shows the
    // playing line, and everything else shows the action's body text.
    val detail = when {
        locked -> stringResource(Res.string.sharing_guest_not_shared)
        hint != null -> hint
        action == AndroidAction.Power && device.power != TvPowerState.Unknown -> device.power.label()
        action == AndroidAction.Media -> device.playing.line()
        else -> stringResource(action.body)
    }
    // True only when the action has a capability that lacks reports missing. A null capability
    // makes the let null, and == true then gives false.
    val pro = action.capability?.let { lacks(it) } == true
    val snackbars = rememberSnackbars()
    // The pending ring is keyed on the snackbar state and the device's ring state.
    val ringing = rememberPendingAction(snackbars.showing, device.ring)
    // The click comes from act, so locking, stopping a ring and paywall gating work the same way
    // as on the round buttons.
    val press = act(device, action, onEvent)
    // A paused device disables every tile except About.
    val usable = !device.paused || action == AndroidAction.About
    // Only the Ring tile animates, while a ring is pending or waiting.
    val working = action == AndroidAction.Ring && (ringing.active || device.ring is RingState.Waiting)

    // The arguments are positional: feature, label, detail, enabled flag, click, modifier, icon,
    // working flag and badge.
    DeviceTile(
        action.feature,
        label(device, action),
        detail,
        usable,
        {
            // The pending ring starts only when a tap begins a new ring. A tap that stops a ring,
            // or one on a locked tile, leaves it alone before press runs.
            if (action == AndroidAction.Ring && !locked && !device.ring.active) ringing.start()
            press()
        },
        modifier.testTag("e2e:androidDevice.${action.name.lowercase()}"),
        action.icon,
        working,
        when {
            // The lock badge takes precedence, so a locked action never shows the pro badge as
            // well.
            locked -> {
                { actionTileLocked(action) }
            }

            pro -> {
                { actionTilePro(action) }
            }

            else -> null
        },
    )
}

/**
 * By default the corner is the owner's corner on a shared device and null on an own device. page =
 * false keeps its morph parts in the card's form.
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
    // The scheme is read once for the paused colours below.
    val scheme = MaterialTheme.colorScheme
    // Presence is computed from the remembered current time and internet state, then dropped while
    // the device is paused.
    val presence = device.presence(nowMs = rememberNow(), internet = rememberInternet())
    // progress covers a stage, a connecting use and reconnecting. Unlike the page, it has no retry
    // handle to add. The container and content colours switch to neutral surface colours while the
    // device is paused.
    DeviceHeroCard(
        modifier = modifier.testTag("e2e:home.androidDevice"),
        primary = device.name,
        id = device.id,
        presence = presence.takeUnless { device.paused },
        progress = device.stage != null || device.use == UseState.Connecting || device.reconnecting,
        secondary = { artModifier -> DeviceCardHeroRingLabel(device = device, modifier = artModifier) },
        paused = if (device.paused) { { PausedLine() } } else null,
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
    // The ring line sits below the art only while ringLine returns text, so an Idle device shows
    // just the art.
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
        AndroidArt(device.kind, modifier)
        ringLine(device)?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
    }
}

/** The hero's connect pill, with the other ways to connect. */
@Composable
private fun DeviceCardHeroControls(device: AndroidDeviceUiState, onEvent: (AndroidDeviceEvent) -> Unit) {
    // Uses the foot's default disconnect tag and is never busy from a retry. Since no onRemove is
    // passed, the hero never offers removal.
    AndroidDeviceFoot(device, onEvent, connectTag = "e2e:home.connect")
}

/** Renders the device card under a fixed clock. */
@Composable
private fun CardBesidePage(device: AndroidDeviceUiState) {
    // LocalClock is pinned so the card and the page beside it render the same times on each run.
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
    // nearby is set while the device is disconnected with no connection label.
    CardBesidePage(AndroidDeviceSamples.tablet.copy(connection = null, connected = false, nearby = true))
}

@Preview
@Composable
private fun CardBesidePageDirectPreview() {
    // A direct Wi-Fi connection, with its network kind and frequency passed as direct to the foot.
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
    // A TV sample reached over a relayed Wi-Fi connection.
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
    // A guest's phone, so the card shows the owner corner and the page shows the leave tile.
    CardBesidePage(AndroidDeviceSamples.sharedPhone())
}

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

// Two fold cover screens side by side: the device card and the device page.
@Composable
private fun cardBesidePageContent(device: AndroidDeviceUiState) {
    // Two fold cover frames placed side by side in one row under the theme.
    LinkTheme {
        Row {
            PreviewOnScreen(PreviewScreen.FoldCover, false) {
                CardBesidePageHeroContent(device)
            }
            PreviewOnScreen(PreviewScreen.FoldCover, false) {
                CardBesidePageDeviceContent(device)
            }
        }
    }
}

// Screen content for CardBesidePage: the device hero in a scrolling, padded column.
@Composable
private fun BoxScope.CardBesidePageHeroContent(device: AndroidDeviceUiState) {
    // The hero scrolls inside a padded column, so a tall card still fits the small frame.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Events are ignored in the preview.
        AndroidDeviceHero(device = device, onEvent = {})
    }
}

// Screen content for CardBesidePage: the full device page with no-op callbacks.
@Composable
private fun BoxScope.CardBesidePageDeviceContent(device: AndroidDeviceUiState) {
    // The full page with no-op callbacks for events and back.
    AndroidDevicePage(
        device = device,
        onEvent = {},
        onBack = {},
    )
}
/**
 * roundActions is every action except Share, so the early return covers both an empty action list
 * and one holding only Share. That return also keeps roundActions non-empty for the per-row bound
 * below.
 */
@Composable
fun AndroidDeviceActions(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
    modifier: Modifier = Modifier,
    oneRow: Boolean = false,
) {
    // Nothing to show when Share is the only action
    if (device.roundActions.isEmpty()) return
    // BoxWithConstraints exposes the measured maxWidth that the flow layout divides by.
    BoxWithConstraints(modifier.fillMaxWidth()) {
        androidDeviceActionsContent(oneRow, device, onEvent)
    }
}

// Share is offered elsewhere, so it gets no round button
private val AndroidDeviceUiState.roundActions: List<AndroidAction>
    get() = actions - AndroidAction.Share

/**
 * One FeatureButton per round action, in the order the actions are listed.
 */
@Composable
private fun RowScope.ActionButtons(
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
) = device.roundActions.forEach { action ->
    val ready = ready(device, action)
    // A locked button keeps its click, which act redirects to About or turns into a no-op.
    val locked = action in device.locked
    // The pro badge appears only on a ready, unlocked button whose capability is missing. A paused
    // device therefore shows no pro badges.
    val pro = ready && !locked && action.capability?.let { lacks(it) } == true
    // The arguments are positional: feature, label, enabled flag, badge, icon, test tag modifier
    // and click.
    FeatureButton(
        action.feature,
        label(device, action),
        ready,
        when {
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
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        ComposableSingletonsAndroidDevicesKt.smallPhoneHeroesOnSmallPhone()
    }
}

@Preview
@Composable
private fun HeroOpenChevronPreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        ComposableSingletonsAndroidDevicesKt.tabletAndPhoneHeroesOnDevice()
    }
}

@Preview
@Composable
private fun AndroidDevicePageHeroFoldLandscapePreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        ComposableSingletonsAndroidDevicesKt.touchTabletPage()
    }
}

@Preview
@Composable
private fun AndroidDevicePageHeroFoldLandscapeConnectPreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        ComposableSingletonsAndroidDevicesKt.touchOfflineTabletPage()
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
        // The owner's and the guest's panels render in one scrollable frame on the chosen screen.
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

/**
 * The owner's TV is connected over the local network, with its failure cleared.
 */
@Preview // the owner's TV connected over the local network
@Composable private fun SharedDeviceLocalPreview() = TvPairPreview(AndroidDeviceSamples.sharedDevice(), getOwnerTvConnected())

/**
 * Both devices are reached through the relay.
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
 * A disconnected shared device next to the TV sample with its failure cleared but its connection
 * left as the sample has it.
 */
@Preview // the shared device is not connected
@Composable
private fun SharedDeviceNotConnectedPreview() =
    TvPairPreview(
        AndroidDeviceSamples.sharedDevice(connected = false),
        AndroidDeviceSamples.tv.copy(failure = null),
    )

@Preview // a locked shared device
@Composable
private fun SharedDeviceLockedPreview() =
    TvPairPreview(AndroidDeviceSamples.sharedDevice(screen = false, power = false), getOwnerTvConnected())

/**
 * The free entitlement covers both panels, so pro badges show wherever lacks returns true.
 */
@Preview // a guest on the free plan
@Composable
private fun SharedDeviceGuestOnFreePreview(): Unit = CompositionLocalProvider(LocalEntitlement provides Entitlement.free) {
    TvPairPreview(AndroidDeviceSamples.sharedDevice(), getOwnerTvConnected())
}

@Preview
@Composable
private fun SharedDevicePausedPreview() {
    // A paused guest device next to a connected owner TV.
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
    ) { PreviewOnScreen(screen, content = ComposableSingletonsAndroidDevicesKt.ringHeroes) }
}

@Preview
@Composable
private fun AndroidDeviceHeroRingOnSmallPhonePreview() =
    RingHeroPreview(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun AndroidDeviceHeroRingOnDevicePreview() =
    RingHeroPreview(PreviewScreen.Device)

@Composable
private fun BoxWithConstraintsScope.androidDeviceActionsContent(
    oneRow: Boolean,
    device: AndroidDeviceUiState,
    onEvent: (AndroidDeviceEvent) -> Unit,
) {
    // oneRow puts all buttons in a single row regardless of width. This is how the pairing preview
    // shows each panel.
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
        // Each row holds at most perRow buttons, and rows are spaced vertically by the s2 gap.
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
    // Locale.ROOT keeps the lowercased tag independent of the device's language setting.
    LockBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase(Locale.ROOT)}.locked"))
}

/** Pro badge for an action, tagged with the action's lowercase name. */
@Composable
private fun actionProBadge(action: AndroidAction) {
    // The same tag scheme with Locale.ROOT, using a .pro suffix.
    ProBadge(Modifier.testTag("e2e:androidDevice.${action.name.lowercase(Locale.ROOT)}.pro"))
}

// Preview content for the TV pairing screen: a scrollable column with the owner's and the
// guest's device panels side by side. Events are ignored in the preview.
@Composable
private fun BoxScope.TvPairPreviewContent(owner: AndroidDeviceUiState, guest: AndroidDeviceUiState) {
    // A full-size, scrollable and padded column, so both panels stay reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    ) {
        // Both columns get weight 1, so the owner and the guest each take half the width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                // The owner's hero is followed by its round actions in a single row.
                AndroidDeviceHero(owner, {})
                AndroidDeviceActions(owner, {}, oneRow = true)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                // The guest's panel is built the same way. Its hero receives the default owner
                // corner when the guest device has an owner.
                AndroidDeviceHero(guest, {})
                AndroidDeviceActions(guest, {}, oneRow = true)
            }
        }
    }
}
