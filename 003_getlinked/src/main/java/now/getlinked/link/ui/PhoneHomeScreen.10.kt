package now.getlinked.link.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.devicesharing.ui.arrivingFromInvite
import now.getlinked.link.domain.OfflineReach
import now.getlinked.nearby.domain.NearbyConnect
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import org.jetbrains.compose.resources.painterResource

/**
 * Builds the connect controls for one peer. The lambdas are remembered on the pending action,
 * handler and id so that recomposing does not hand new callbacks to the row.
 */
@Composable
private fun peerConnect(
    id: String,
    kind: ConnectKind,
    connected: Boolean,
    failures: Int,
    onEvent: (AndroidDeviceEvent) -> Unit,
    nearby: Boolean = false,
): DeviceConnect {
    // Restarts whenever the connection state or the failure count changes.
    val connecting = rememberPendingAction(connected, failures, timeout = connectTimeout)
    return DeviceConnect(
        icon = kind.icon,
        connected = connected,
        connecting = connecting.active,
        onConnect = remember(connecting, onEvent, id) {
            {
                // The spinner starts before the event is sent. Both connect and disconnect share
                // one pending action, so a new connected state or failure count ends it, and so
                // does the timeout.
                connecting.start()
                onEvent(AndroidDeviceEvent.Connect(id))
            }
        },
        onDisconnect = remember(connecting, onEvent, id) {
            {
                connecting.start()
                onEvent(AndroidDeviceEvent.Disconnect(id))
            }
        },
        // Reported failures or a timed-out attempt both count as failed.
        failed = failures > 0 || connecting.timedOut,
        nearby = nearby,
    )
}

/**
 * The TV row; [peer] is the TV's device state, if it is known.
 */
@Composable
private fun TvRow(tv: PhoneTv, peer: AndroidDeviceUiState?, shape: Shape, onEvent: (AndroidDeviceEvent) -> Unit) {
    val internet = rememberInternet()
    val now = rememberNow()
    // Null when the TV is not known, which leaves the row undimmed and its controls absent.
    val offline = peer?.offlineReach(internet)
    HomeDeviceItem(
        shape = shape,
        id = tv.id,
        name = tv.name,
        modifier = Modifier.testTag("e2e:home.tv"),
        icon = { Icon(painterResource(ConnectKind.Tv.icon), contentDescription = null) },
        // No connect controls while the TV can only be reached over the internet.
        trailing = peer?.takeIf { offline != OfflineReach.NeedsInternet }?.let {
            peerConnect(
                id = it.id,
                kind = ConnectKind.Tv,
                connected = it.connected,
                failures = it.unreached,
                onEvent = onEvent,
                nearby = NearbyConnect.pill(it.nearby, it.connected, it.seen, now, internet),
            )
        },
        onActivate = peer?.let { device ->
            remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Open(device.id)) } }
        },
        dimmed = offline == OfflineReach.NeedsInternet,
        content = {
            Text(
                text = when {
                    // This check comes first. When peer is null, offline is also null, so this
                    // branch only matches a known TV that needs internet.
                    offline == OfflineReach.NeedsInternet -> Res.string.device_needs_internet.fmt()
                    // With no known TV, the row prompts to pair one instead. In the else branch,
                    // peer is non-null.
                    peer == null -> Res.string.home_device_pair_tv.fmt()
                    else -> peer.tagline(internet).fmt()
                },
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
    )
}

/**
 * A device shared with this phone.
 */
@Composable
private fun SharedDeviceRow(device: AndroidDeviceUiState, shape: Shape, onEvent: (AndroidDeviceEvent) -> Unit) {
    val internet = rememberInternet()
    // A paused device reports no reachability.
    val offline = device.offlineReach(internet).takeIf { !device.paused }
    HomeDeviceItem(
        shape = shape,
        id = device.id,
        name = device.name,
        modifier = Modifier.arrivingFromInvite(device.id).testTag("e2e:home.sharedDevice"),
        icon = { sharedDeviceLeading(device) },
        trailing = if (!device.paused && offline != OfflineReach.NeedsInternet) {
            peerConnect(
                id = device.id,
                kind = ConnectKind.of(device.kind),
                connected = device.connected,
                failures = device.unreached,
                onEvent = onEvent,
                nearby = NearbyConnect.pill(device.nearby, device.connected, device.seen, rememberNow(), internet),
            )
        } else {
            // A paused device, or one reachable only over the internet, gets no connect controls.
            null
        },
        onActivate = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Open(device.id)) } },
        dimmed = offline == OfflineReach.NeedsInternet,
        content = {
            Text(
                text = if (offline == OfflineReach.NeedsInternet) {
                    // Never shown for a paused device, because offline is null then. For the same
                    // reason, a paused row is never dimmed.
                    Res.string.device_needs_internet.fmt()
                } else {
                    device.tagline(internet).fmt()
                },
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
    )
}
