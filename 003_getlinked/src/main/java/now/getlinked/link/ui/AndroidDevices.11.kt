package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.find.domain.RingState
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.lacks
import org.jetbrains.compose.ui.tooling.preview.Preview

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

@Preview
@Composable
private fun SharingGuestPhoneCardLockedPreview() =
    TvPairPreview(
        guest = AndroidDeviceSamples.sharedPhone(otherOwnerTv = true),
        owner = AndroidDeviceSamples.phone.copy(
            connected = true,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)
        )
    )

/**
 * Only the SignedOut reason counts; any other Unavailable reason or forecast gives false.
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
    val kind = ConnectKind.of(device.kind)
    val signedOut = device.signedOut
    // Removal is offered only for devices with no owner, even when the caller passes onRemove.
    val removeAction = if (onRemove != null && device.owner == null) onRemove else null
    val actions = device.connectWays()
    // Only a NoPath failure carries a relay reason; any other failure leaves this null.
    val awayAction: NoRelay? = (device.failure as? ReachFailure.NoPath)?.relay
    // NotInPlan still lists the relay way but disabled, while Off leaves it enabled so it can be
    // turned on.
    val awayDisabled =
        if (awayAction == NoRelay.NotInPlan) setOf(ConnectWay.UseRelay) else emptySet()
    // The callbacks are keyed on the whole device state, so any field change rebuilds them.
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
        blocking = device.unreached > 0,
        onCancelConnect = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.CancelConnect(device.id)) } },
        stage = device.stage,
        reconnecting = device.reconnecting,
        awayAvailable = !lacks(Capability.Away),
        handoffAway = device.switchingTo,
        signedOut = signedOut,
        onRemove = removeAction,
        actions = actions,
        onAction = remember(device, onEvent) { { way -> device.wayEvent(way)?.let(onEvent) } },
        awayDisabled = awayDisabled,
        connectTag = connectTag,
        disconnectTag = disconnectTag
    )
}

// Ring is offered only when the device supports it; the relay only when it is off or not in the plan.
fun AndroidDeviceUiState.connectWays(): List<ConnectWay> = buildList {
    // Connect is always first and Usb always last, whatever else is offered.
    add(ConnectWay.Connect)
    if (AndroidAction.Ring in actions) add(ConnectWay.Ring)
    // With no NoPath failure the relay reason is null, which matches neither case, so no relay way
    // is added.
    if ((failure as? ReachFailure.NoPath)?.relay.let { it == NoRelay.Off || it == NoRelay.NotInPlan })
        add(ConnectWay.UseRelay)
    add(ConnectWay.Usb)
}

/**
 * Connect and Usb map to null, so onAction sends no event for them.
 */
fun AndroidDeviceUiState.wayEvent(way: ConnectWay): AndroidDeviceEvent? = when (way) {
    ConnectWay.Ring -> AndroidDeviceEvent.Act(id, AndroidAction.Ring)
    ConnectWay.UseRelay -> AndroidDeviceEvent.TurnOnRelay(id)
    else -> null
}

@Composable
private fun RingPagePreview(screen: PreviewScreen, ring: RingState = RingState.Idle) =
    PagePreviewOn(
        screen = screen,
        device = AndroidDeviceSamples.ringableFold.copy(ring = ring)
    )
