package now.getlinked.link.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.components.ConnectTimeout
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.link.domain.OfflineReach
import now.getlinked.nearby.domain.NearbyConnect
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import org.jetbrains.compose.resources.painterResource

@Composable
private fun AccountDeviceHomeRow(
    device: AccountDeviceRow,
    peer: AndroidDeviceUiState?,
    shape: Shape,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
) {
    val now = rememberNow()
    val internet = rememberInternet()
    // A nearby peer that is not connected yet shows as nearby instead of its account presence.
    val presence = if (peer?.nearby == true && device.state != AccountDeviceStatus.Connected && !peer.connected) {
        DevicePresence.Nearby
    } else {
        device.presence(now, internet)
    }
    // A known device form decides the icon first, then the Mac kind, then the generic device icon.
    val icon = painterResource(
        device.form?.icon ?: if (device.kind == AccountDeviceKind.Mac) Res.drawable.ic_mac else Res.drawable.ic_device
    )
    // Built on every pass so the paused row can use it both as its connect action and as its
    // trailing action.
    val paywall = gated(Capability.ManyDevices, includedLead(capabilityName(Capability.ManyDevices))) {}
    // Either the account state or a live peer connection counts as connected.
    val connected = device.state == AccountDeviceStatus.Connected || peer?.connected == true
    // Without a peer that reports at least one action the row shows no connect control.
    val canConnect = peer != null && peer.actions.isNotEmpty()
    // A Mac account device keeps the Mac kind even when a peer reports its own kind.
    val rowKind = if (device.kind == AccountDeviceKind.Mac) {
        ConnectKind.Mac
    } else if (peer != null) {
        ConnectKind.of(peer.kind)
    } else {
        ConnectKind.Device
    }
    // The paused check comes first, so an over-limit device never gets a working connect action
    // even when the peer offers actions.
    val connect = when {
        // Over-limit devices open the paywall instead of connecting.
        device.paused -> DeviceConnect(rowKind.icon, false, false, paywall, {}, locked = lacks(Capability.ManyDevices))
        canConnect -> peerConnect(
            device.id,
            rowKind,
            connected,
            peer?.unreached ?: 0,
            onAndroidDevice,
            NearbyConnect.pill(peer?.nearby ?: false, connected, device.seen, now, internet),
        )
        else -> null
    }
    // Paused rows get a null offline reach, so they stay reachable and keep their paywall action
    // instead of being hidden behind the internet check.
    val offline = OfflineReach.of(internet, connected, peer?.nearby ?: false, peer?.onLan ?: false)
        .takeIf { !device.paused }
    // Only NeedsInternet hides the connect control; any other reach, or null, keeps it.
    val reachable = offline != OfflineReach.NeedsInternet
    HomeDeviceItem(
        shape,
        device.id,
        device.name,
        Modifier.testTag(if (device.paused) "e2e:home.overLimit" else "e2e:home.accountDevice"),
        { Icon(icon, contentDescription = device.name) },
        if (reachable) connect else null,
        if (peer != null && !device.paused) {
            { onAndroidDevice(AndroidDeviceEvent.Open(device.id)) }
        } else {
            null
        },
        if (device.paused) paywall else null,
        offline == OfflineReach.NeedsInternet,
    ) {
        AccountDeviceSubtitle(presence, peer, device, connected, offline)
    }
}

@Composable
private fun OtherMacRow(row: MacRow, shape: Shape, onEvent: (PhoneHomeEvent) -> Unit) {
    val connected = row.status == MacRowStatus.Connected
    val internet = rememberInternet()
    val pending = rememberPendingAction(row.status, timeout = ConnectTimeout)
    HomeDeviceItem(
        shape,
        row.id,
        row.name,
        Modifier.testTag("e2e:home.otherMac"),
        { MacRowIcon(row) },
        if (row.offlineReach(internet) == OfflineReach.NeedsInternet) {
            null
        } else {
            DeviceConnect(
                ConnectKind.Mac.icon,
                connected,
                pending.active || row.status == MacRowStatus.Connecting,
                {
                    // Starting the pending action before sending the event makes the row show as
                    // connecting at once, before the status changes.
                    pending.start()
                    onEvent(PhoneHomeEvent.ConnectMac(row.id))
                },
                {
                    pending.start()
                    onEvent(PhoneHomeEvent.DisconnectMac(row.id))
                },
                nearby = NearbyConnect.pill(row.nearby, connected, row.seen, rememberNow(), internet),
            )
        },
        { onEvent(PhoneHomeEvent.OpenDevice(row.id)) },
        null,
        row.offlineReach(internet) == OfflineReach.NeedsInternet,
    ) {
        MacRowSubtitle(row)
    }
}

// ── Preview fixtures ────────────────────────────────────

private val previewMac = MacRow(
    id = "mac-1",
    name = "DEMO-MAC",
    connection = MacConnection.Cloud,
    sync = MacSync.synced(seen = 0, checks = SyncCheck.ALL),
    workspace = true,
    capabilities = 13u,
    coverage = WorkspaceCoverage.All,
    roots = listOf(
        RootLabel("TaskLink", system = false, WorkspaceRoot("tasklink", "/Users/demo/TaskLink")),
        RootLabel("Portal", system = false, WorkspaceRoot("portal", "/Users/demo/Portal")),
        RootLabel("Workspace", system = true, WorkspaceRoot("workspace", "/workspace")),
    ),
)

val previewHome = PhoneHomeUiState(capability = RootCapability.Connected(macName = "DEMO-MAC"), macs = listOf(previewMac), paired = listOf("mac-1"), tab = HomeTab.Macs, accountSignedIn = true)

val previewAccount = AccountUiState(signedIn = true)
