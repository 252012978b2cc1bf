package now.getlinked.link.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.PendingAction
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.bluetooth_connect
import now.getlinked.designsystem.resources.bluetooth_on
import now.getlinked.designsystem.resources.bluetooth_searching
import now.getlinked.designsystem.resources.ic_link_off
import now.getlinked.designsystem.resources.link
import now.getlinked.designsystem.resources.searching
import now.getlinked.designsystem.resources.wifi
import now.getlinked.designsystem.resources.wifi_add
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.HeroPill
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.PillPress
import now.getlinked.nearby.domain.DirectNetwork
import org.jetbrains.compose.resources.DrawableResource

val DisconnectIcon: DrawableResource = Res.drawable.ic_link_off

/** Receives the icon the pill currently shows; `null` when nobody listens. */
private val LocalPillIcon: ProvidableCompositionLocal<((DrawableResource) -> Unit)?> = staticCompositionLocalOf { null }

/**
 * `CornerSize(50)` is 50 percent, which fully rounds the outer ends. The inner edge, where the two
 * halves meet, uses the smaller design-system corner.
 */
private val SplitLead = RoundedCornerShape(
    topStart = CornerSize(50),
    bottomStart = CornerSize(50),
    topEnd = CornerSize(LinkSizes.heroSplitInnerCorner),
    bottomEnd = CornerSize(LinkSizes.heroSplitInnerCorner),
)

private val SplitTrail = RoundedCornerShape(
    topStart = CornerSize(LinkSizes.heroSplitInnerCorner),
    bottomStart = CornerSize(LinkSizes.heroSplitInnerCorner),
    topEnd = CornerSize(50),
    bottomEnd = CornerSize(50),
)

const val ROUTE_ICON_TAG = "e2e:connect.stageIcon"

private const val TRANSPORT_BADGE = "transport"

/** The status icon for this face, per endpoint kind. */
fun HeroPill.icon(kind: ConnectKind): DrawableResource = when (kind) {
    // Only Bluetooth gets Bluetooth icons. Every other kind falls through to the Wi-Fi set. A
    // clicked Connect face shows the disconnect icon in both sets.
    ConnectKind.Bluetooth -> when (this) {
        is HeroPill.Connect -> if (click) DisconnectIcon else Res.drawable.bluetooth_connect
        is HeroPill.Connected -> Res.drawable.bluetooth_on
        is HeroPill.Connecting, is HeroPill.RequestingPairing, is HeroPill.FindingNetwork -> Res.drawable.bluetooth_searching
        is HeroPill.ConfirmPair -> Res.drawable.link
        else -> Res.drawable.bluetooth_connect
    }
    else -> when (this) {
        is HeroPill.Connect -> if (click) DisconnectIcon else Res.drawable.wifi_add
        is HeroPill.Connected -> Res.drawable.wifi
        is HeroPill.Connecting, is HeroPill.RequestingPairing, is HeroPill.FindingNetwork -> Res.drawable.searching
        is HeroPill.ConfirmPair -> Res.drawable.link
        else -> Res.drawable.wifi_add
    }
}

/** The device's connect pill: one face per [HeroPill] state, with press-to-confirm connect, cancel
 *  and disconnect, and a menu of the other [ways] to connect. */
@Composable
fun DeviceFoot(
    kind: ConnectKind,
    name: String,
    connected: Boolean,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    modifier: Modifier = Modifier,
    connection: ConnectionLabel? = null,
    direct: DirectNetwork? = null,
    live: () -> LiveLink? = noLive,
    connecting: Boolean = false,
    retry: Boolean = false,
    pro: Boolean = false,
    onCancel: (() -> Unit)? = null,
    stage: ConnectStage? = null,
    reconnecting: Boolean = false,
    relay: Boolean = false,
    switchingTo: ConnectionIcon? = null,
    dead: Boolean = false,
    onRemove: (() -> Unit)? = null,
    ways: List<ConnectWay> = emptyList(),
    onWay: (ConnectWay) -> Unit = {},
    proWays: Set<ConnectWay> = emptySet(),
    highlight: ConnectWay? = null,
    connectTag: String = "e2e:home.connect",
    disconnectTag: String = "e2e:home.heroDisconnect",
) {
    // Any of the three signals counts as an attempt in progress, and it keeps the cancel press
    // alive.
    val trying = connecting || stage != null || reconnecting
    val connectPress = rememberPendingAction(connected, stage != null, retry, timeout = connectTimeout)
    val cancelPress = rememberPendingAction(connected, trying)
    val disconnectPress = rememberPendingAction(connected)
    // Records whether the latest connect press was a long press. It is read only while
    // `connectPress` is active.
    var pressedRetry by remember { mutableStateOf(false) }
    // The press in flight wins over the plain connecting state.
    val press = when {
        disconnectPress.active -> PillPress.Disconnect
        cancelPress.active -> PillPress.Cancel
        connectPress.active -> if (pressedRetry) PillPress.Retry else PillPress.Connect
        connecting -> PillPress.Connect
        else -> null
    }
    // A connect press that outlasts `connectTimeout` counts as a retry, so the retry face appears
    // even when `retry` is false.
    val pill = HeroPill.of(
        connected, stage, reconnecting, relay,
        retry || connectPress.timedOut, dead, connection, switchingTo, press,
    )
    // Sets `pressedRetry` before starting the press, so the face chosen while the press is active
    // already knows whether it was a long press.
    val connect = { again: Boolean ->
        pressedRetry = again
        connectPress.start()
        onConnect()
    }
    // The pill itself connects, so the menu lists only the other ways.
    val menuWays = ways.filter { it != ConnectWay.Connect }
    LocalPillIcon.current?.let { report ->
        val icon = pill.icon(kind)
        // Runs only after a composition is committed, so the listener never sees the icon of a
        // discarded composition. When no listener is provided, the icon is not computed at all.
        SideEffect { report(icon) }
    }
    Box(modifier.fillMaxWidth().testTag("e2e:pill")) {
        // Faces with equal keys update in place. Only a change of key cross-fades the pill.
        AnimatedContent(
            targetState = pill,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "device pill",
            contentKey = { deviceFootKey(it) },
        ) { target ->
            deviceFootContent(
                kind, name, pro, menuWays, proWays, highlight, connectTag, connect, onWay, onCancel,
                direct, live, disconnectTag, disconnectPress, onDisconnect, onRemove, connectPress,
                trying, cancelPress, target,
            )
        }
    }
}

/** Content key for the pill, so faces that differ only in probed route or click animate as new content. */
private fun deviceFootKey(it: HeroPill): Any = when (it) {
    is HeroPill.Connecting -> it::class to when (it.probe) {
        // Exhaustive over `ConnectionIcon`, so a new route fails to compile here until it gets its
        // own key.
        ConnectionIcon.Bluetooth -> "bt"
        ConnectionIcon.Network -> "net"
        ConnectionIcon.Live -> "live"
    }
    is HeroPill.Connect -> it::class to it.click
    else -> it::class
}

/** The pill's body for the resolved [pill] face. */
@Composable
private fun deviceFootContent(
    kind: ConnectKind,
    name: String,
    pro: Boolean,
    menuWays: List<ConnectWay>,
    proWays: Set<ConnectWay>,
    highlight: ConnectWay?,
    connectTag: String,
    connect: (Boolean) -> Unit,
    onWay: (ConnectWay) -> Unit,
    onCancel: (() -> Unit)?,
    direct: DirectNetwork?,
    live: () -> LiveLink?,
    disconnectTag: String,
    disconnectPress: PendingAction,
    onDisconnect: () -> Unit,
    onRemove: (() -> Unit)?,
    connectPress: PendingAction,
    trying: Boolean,
    cancelPress: PendingAction,
    pill: HeroPill
) {
    // Computed once, so the spinner shows the same icon that was reported to the listener.
    val systemIcon = pill.icon(kind)
    // A tap connects plainly. A long press sends `true`, which shows the Retry press.
    DeviceFootBody(
        systemIcon, name, tier = { ProChip(pro) },
        proSlot = { pro && proWays.isNotEmpty() },
        menuWays, proWays, highlight, connectTag, onTap = { connect(false) }, onLong = { connect(true) },
        onWay = onWay, onCancel = onCancel,
    ) {
        // Faces not listed here show only the surrounding body, with nothing inside.
        when (pill) {
            is HeroPill.Connecting -> ConnectionPill.Face(
                attemptLabel(pill), disconnectPress,
                onDisconnect, disconnectTag, onRemove,
            ) {
                MultiSpin(pill.probe, systemIcon)
            }
            is HeroPill.Connect -> Connect(pill, pill.outcome, connectPress)
            is HeroPill.Connected -> Connected(direct, live, disconnectPress,
                onDisconnect, disconnectTag, onRemove)
            is HeroPill.Restoring -> Restoring(pill.withName, connectPress, trying, cancelPress,
                onCancel)
            is HeroPill.RequestingPairing -> RequestingPairing(pill.address, onCancel)
            is HeroPill.ConfirmPair -> ConfirmPair(pill.code, pill.align)
            is HeroPill.Failed -> Failed(pill, disconnectPress, onDisconnect)
            else -> Unit
        }
    }
}
