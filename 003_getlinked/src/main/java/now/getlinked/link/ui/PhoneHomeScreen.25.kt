package now.getlinked.link.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_share
import now.getlinked.link.application.UseState
import now.getlinked.link.application.rowReachNote
import now.getlinked.link.domain.OfflineReach
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.ProBadgeFor
import now.getlinked.store.ui.gated
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_row_share_this
import now.getlinked.ui.resources.sharing_guest_paused
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Live row for an account device, paired with the peer state that has the same id, or null when there is none. */
@Composable
private fun accountDevicePeerRow(device: AccountDeviceRow, peers: List<AndroidDeviceUiState>, onAndroidDevice: (AndroidDeviceEvent) -> Unit, shape: Shape) {
    // If several peers carry the same id, the first in list order wins. A missing match yields a
    // null peer that is still passed on, so account devices without live peer state keep their
    // row.
    val peer = peers.firstOrNull { it.id == device.id }
    AccountDeviceHomeRow(device, peer, shape, onAndroidDevice)
}

/** Device shared with this account by another user. */
@Composable
private fun sharedDeviceItem(shared: AndroidDeviceUiState, onAndroidDevice: (AndroidDeviceEvent) -> Unit, shape: Shape) {
    SharedDeviceRow(shared, shape, onAndroidDevice)
}

/** Icon tile for this device. */
@Composable
private fun thisDeviceTile(icon: Painter) = DeviceTile(icon = icon, enabled = true)

/** "Share this device" button with its Pro badge; the tap is gated behind the Pro paywall. */
@Composable
private fun RowScope.thisDeviceShareButton(share: () -> Unit) {
    // The badge is emitted before the button, so it comes first in the row's order.
    ProBadgeFor(PaywallLead.ShareDevices)
    // The share callback is only reached through gated with the same lead as the badge. Passing
    // share directly would skip the paywall. The test tag is a fixed string that lookups by tag
    // depend on, so renaming it breaks them.
    DeviceItemButton(
        icon = painterResource(DesignRes.drawable.ic_share),
        contentDescription = stringResource(Res.string.home_row_share_this),
        onClick = gated(PaywallLead.ShareDevices, share),
        testTag = "e2e:home.thisDevice.share",
    )
}

/** Connect/Disconnect toggle for a home device row. */
@Composable
private fun RowScope.deviceConnectToggle(name: String, connect: DeviceConnect) = DeviceConnectToggle(name, connect)

/** Status line for a TV row; empty while the TV has no peer state. */
@Composable
private fun tvRowStatus(peer: AndroidDeviceUiState?, internet: Boolean, offline: OfflineReach) {
    // With no peer state nothing is emitted, so the TV row shows no status line at all rather than
    // a placeholder. Presence, connection and the reach note all read from the same peer.
    if (peer != null) DeviceStatusLine(
        presence = peer.presence(rememberNow(), hasInternet = internet),
        connection = peer.connection,
        note = rowReachNote(peer.reach, peer.failure, peer.use, peer.connected, offline),
    )
}

/** Device icon, badged with its owner when the device has one. */
@Composable
private fun sharedDeviceTile(device: AndroidDeviceUiState) = DeviceTile(
    icon = painterResource(device.kind.icon),
    owner = device.owner?.let { tileOwner(it, device.id) },
)

/** Status line for a shared device; a paused device shows the paused text instead of a reach note. */
@Composable
private fun sharedDeviceStatus(device: AndroidDeviceUiState, internet: Boolean, offline: OfflineReach) = DeviceStatusLine(
    presence = device.presence(rememberNow(), hasInternet = internet),
    connection = device.connection,
    paused = stringResource(Res.string.sharing_guest_paused).takeIf { device.paused },
    note = if (device.paused) null
    else rowReachNote(device.reach, device.failure, device.use, device.connected, offline),
)

/** Icon tile for an account device, marked while it is paused. */
@Composable
private fun accountDeviceIcon(icon: Painter, device: AccountDeviceRow) = DeviceTile(icon = icon, paused = device.paused)

/** Status line for an account device; a paused device shows the paused text instead of a reach note. */
@Composable
private fun accountDeviceStatus(presence: DevicePresence, peer: AndroidDeviceUiState?, device: AccountDeviceRow, connected: Boolean, offline: OfflineReach) = DeviceStatusLine(
    presence = presence,
    connection = peer?.connection,
    paused = stringResource(Res.string.sharing_guest_paused).takeIf { device.paused },
    // Without peer state the reach and failure come from the account row and the use state is idle.
    note = if (device.paused) null
    else rowReachNote(peer?.reach ?: device.reach, peer?.failure ?: device.failure, peer?.use ?: UseState.Idle, connectedAndroid = connected, offline = offline),
)

/** Icon tile for another Mac's row. */
@Composable
private fun macRowTile(row: MacRow) = DeviceTile(icon = painterResource(row.kind.icon))

/** Status line for another Mac's row. */
@Composable
private fun macRowStatus(row: MacRow) = MacRowStatusLine(row)
