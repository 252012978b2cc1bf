/*
 * Builds the phone home screen in Compose: a scaffold with a top bar, then the device list, an
 * optional event card, a cross-claim banner and goal pills, separated by spacers. Every user
 * action goes up as a PhoneHomeEvent through the single onEvent callback. Android device row
 * events are first mapped to PhoneHomeEvent values in PhoneHomeScreen. AllDevices splits the
 * account devices into the current device and the rest, then passes them with macs and Android
 * peers to allDevicesSegments. ThisDeviceRow and HomeDeviceItem both render through
 * DeviceListItem.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.resources.Res as DesignSystemRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_devices
import now.getlinked.ui.resources.home_screen_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Holds no state of its own: it renders only what state supplies, and topBarAvatarArmed is passed
 * straight through as the top bar's avatarTransitionArmed.
 */
@Composable
fun PhoneHomeScreen(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    modifier: Modifier = Modifier,
    topBarAvatarArmed: Boolean = false,
) {
    // The top bar maps the navigation tap to OpenSidebar and the avatar tap to OpenMe.
    LinkedScaffold(
        topBar = {
            ScaffoldTopBar(
                title = stringResource(Res.string.home_screen_title),
                onNavigation = { onEvent(PhoneHomeEvent.OpenSidebar) },
                onAvatar = { onEvent(PhoneHomeEvent.OpenMe) },
                avatarTransitionArmed = topBarAvatarArmed,
            )
        },
        contentPadding = PaddingValues(bottom = padding.camps),
        modifier = modifier,
    ) {
        // Only the primary column is filled, since secondary is null. In the mapping, Call emits
        // PlaceAndroidCall and drops the event's data, while MessageTapped and Forget carry their
        // peerId into OpenAndroidMessages and UnregisterAndroidTapped.
        DesktopTwoColumnLayout(
            columnVerticalArrangement = Arrangement.spacedBy(padding.mumbo),
            primary = {
                AllDevices(
                    devices = state.accountDevices,
                    macs = state.macs,
                    peers = state.androidDevices,
                    state = state,
                    onEvent = onEvent,
                    onAndroidDevice = { event ->
                        when (event) {
                            is AndroidDeviceEvent.Call -> onEvent(PhoneHomeEvent.PlaceAndroidCall)
                            is AndroidDeviceEvent.MessageTapped -> onEvent(
                                PhoneHomeEvent.OpenAndroidMessages(event.peerId)
                            )
                            is AndroidDeviceEvent.Forget -> onEvent(
                                PhoneHomeEvent.UnregisterAndroidTapped(event.peerId)
                            )
                        }
                    },
                    onShareThisDevice = { onEvent(PhoneHomeEvent.ShowPairingQrTapped) },
                    onFindNearby = { onEvent(PhoneHomeEvent.OpenFindNearby) },
                    modifier = Modifier,
                )
            },
            secondary = null,
            modifier = Modifier.padding(horizontal = sectionHorizontalPadding()),
        )
        // The spacer and the card sit inside the let, so when state.event is null neither is
        // emitted and no empty gap is left.
        state.event?.let { event ->
            Spacer(Modifier.height(padding.lumberjack))
            HomeEventCard(
                event = event,
                onEvent = onEvent,
                modifier = Modifier.fillMaxWidth().padding(horizontal = sectionHorizontalPadding()),
            )
        }
        Spacer(Modifier.height(padding.mumbo))
        // Receives the whole state and onEvent, so what the banner shows is decided inside
        // CrossClaimBanner.
        CrossClaimBanner(state = state, onEvent = onEvent)
        Spacer(Modifier.height(padding.mumbo))
        StartGoalPills(
            onEvent = onEvent,
            modifier = Modifier.fillMaxWidth().padding(horizontal = sectionHorizontalPadding()),
        )
        Spacer(Modifier.height(padding.lift))
    }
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
    onShareThisDevice: () -> Unit,
    modifier: Modifier,
    onFindNearby: (() -> Unit)? = null,
) {
    // partition keeps the original order and can yield zero or several rows on either side. For
    // example, [phone(ThisDevice), laptop, tablet] gives thisDevice = [phone] and otherDevices =
    // [laptop, tablet].
    val (thisDevice, otherDevices) = devices.partition { it.state == AccountDeviceStatus.ThisDevice }
    // headerTrailing stays null when onFindNearby is null, so the header then has no trailing
    // action. PhoneHomeScreen always passes one.
    SegmentedList(
        modifier = modifier,
        title = stringResource(Res.string.home_devices),
        headerTrailing = onFindNearby?.let { find -> { allDevicesFindContent(find) } },
    ) {
        // The list's receiver scope is passed explicitly as the last argument, so the helper can
        // add segments to this SegmentedList.
        allDevicesSegments(thisDevice, macs, state, otherDevices, peers, onShareThisDevice, onEvent, onAndroidDevice, this)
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
        ?: if (device.kind == AccountDeviceKind.Mac) DesignSystemRes.drawable.ic_mac else DesignSystemRes.drawable.ic_device
    val icon = painterResource(tileIcon)
    DeviceListItem(
        title = device.name,
        subtitle = { thisDeviceRowSubtitle() },
        modifier = Modifier.testTag("e2e:home.thisDevice"),
        avatar = { thisDeviceRowIcon(icon) },
        shape = shape,
        trailing = onShare?.let { share -> { thisDeviceRowShareContent(share, this) } },
    )
}

/**
 * Shared row for the other devices. The caller supplies the tile and status slots, and a connect
 * control is shown only when connect is non-null.
 */
@Composable
private fun HomeDeviceItem(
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
    // onClick takes precedence over onOpen. If both are null, the item is not clickable.
    val tappable = onClick ?: onOpen
    DeviceListItem(
        title = name,
        subtitle = status,
        avatar = tile,
        modifier = modifier,
        shape = shape,
        onClick = tappable,
        // The id is only exposed when the item opens the device itself.
        testTag = if (onClick == null && onOpen != null) id else null,
        outOfReach = outOfReach,
        trailing = connect?.let { c -> { homeDeviceItemConnectContent(name, c, this) } },
    )
}

@Composable
private fun sectionHorizontalPadding() = padding.cheques
