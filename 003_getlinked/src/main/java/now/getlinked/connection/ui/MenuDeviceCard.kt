package now.getlinked.connection.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.access.ui.FeatureAccessCard
import now.getlinked.battery.ui.BatteryIndicator
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.DangerTextButton
import now.getlinked.designsystem.components.DeviceHeader as DeviceHeaderLayout
import now.getlinked.designsystem.components.DeviceName
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RoundAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalSwitch
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_cameras
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_finder
import now.getlinked.designsystem.resources.ic_mirror
import now.getlinked.designsystem.resources.ic_offline
import now.getlinked.designsystem.resources.ic_remote
import now.getlinked.designsystem.resources.ic_satellite_alt
import now.getlinked.designsystem.resources.ic_send
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.find.ui.RingRow
import now.getlinked.link.ui.ConnectSplitButton
import now.getlinked.link.ui.ConnectWay
import now.getlinked.link.ui.HotspotSuggestion
import now.getlinked.link.domain.OfflineReach
import now.getlinked.media.ui.MenuMediaAccess
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.presence.ui.text
import now.getlinked.sound.ui.SoundDropDown
import now.getlinked.sound.ui.SoundEvent
import now.getlinked.sound.ui.SoundPill
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.lacks
import now.getlinked.ui.joinedForDisplay
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_look_listen
import now.getlinked.ui.resources.device_brightness
import now.getlinked.ui.resources.device_connect
import now.getlinked.ui.resources.device_disconnect
import now.getlinked.ui.resources.device_forget
import now.getlinked.ui.resources.device_notifications
import now.getlinked.ui.resources.device_page_orientation
import now.getlinked.ui.resources.extend_relay
import now.getlinked.ui.resources.find_ring
import now.getlinked.ui.resources.menu_card_connecting
import now.getlinked.ui.resources.menu_card_open
import now.getlinked.ui.resources.menu_card_paused
import now.getlinked.ui.resources.menu_v1_brightness
import now.getlinked.ui.resources.menu_v1_button_camera
import now.getlinked.ui.resources.menu_v1_button_extend
import now.getlinked.ui.resources.menu_v1_button_finder
import now.getlinked.ui.resources.menu_v1_button_mirror
import now.getlinked.ui.resources.menu_v1_button_send_file
import now.getlinked.ui.resources.menu_v1_camera_on
import now.getlinked.ui.resources.menu_v1_extend_on
import now.getlinked.ui.resources.menu_v1_extending
import now.getlinked.ui.resources.menu_v1_finder_on
import now.getlinked.ui.resources.menu_v1_mirror_on
import now.getlinked.ui.resources.menu_v1_not_showing
import now.getlinked.ui.resources.menu_v1_send_file_on
import now.getlinked.ui.resources.menu_v1_stop_extending_on
import now.getlinked.ui.resources.nearby_hotspot_connect
import now.getlinked.ui.resources.nearby_hotspot_not_now
import now.getlinked.ui.resources.nearby_hotspot_offer
import now.getlinked.ui.resources.reach_note_unreachable
import now.getlinked.ui.resources.reach_row_signed_out
import now.getlinked.ui.resources.stage_retrying
import now.getlinked.ui.resources.tv_remote_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.battery.domain.Battery
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.find.domain.RingState
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.DeviceAction
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.ui.noLive
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.presence.domain.Seen
import now.getlinked.sound.ui.DeviceSoundUiState

/** Everything one device card in the menu reads. */
data class MenuDeviceCard(
    val id: String,
    val name: String,
    val kind: DeviceKind,
    val state: MenuDeviceState,
    /** The actions available for the device. */
    val actions: Set<DeviceAction>,
    /** Auto-connect intent. */
    val connectAutomatically: Boolean = true,
    /** Bridged by a cable. */
    val cable: Boolean = false,
    /** The TV's model, if known. */
    val tv: String? = null,
    /** The Android form (phone/tablet); null for other kinds of device. */
    val form: AndroidKind? = null,
    /** The notification set shown on the card, for kinds that list them. */
    val notifications: MenuNotifications? = null,
    /** Brightness is at the ceiling. */
    val fullBrightness: Boolean? = null,
    /** The device is mirroring. */
    val mirroring: Boolean = false,
    /** The device's camera is on. */
    val cameraOn: Boolean = false,
    /** The display orientation. */
    val orientation: DisplayOrientation? = null,
    /** The feature access state. */
    val access: FeatureAccessUiState? = null,
    /** The device cannot currently be reached. */
    val unreachable: Boolean = false,
    /** The connection label shown while negotiating. */
    val connection: ConnectionLabel? = null,
    /** The connect sequence's stage. */
    val stage: ConnectStage? = null,
    /** The now-playing state. */
    val media: MediaPlayerUiState? = null,
    /** Playback is known but media access is missing. */
    val mediaNeedsAccess: Boolean = false,
    /** The device's media volume state. */
    val sound: DeviceSoundUiState? = null,
    val battery: Battery? = null,
    val seen: Seen? = null,
    /** The device is nearby. */
    val nearby: Boolean = false,
    val hotspotOffer: Boolean = false,
    val onLan: Boolean = false,
    val extend: ExtendAvailability = ExtendAvailability.Available,
    val ringable: Boolean = false,
    val lookable: Boolean = false,
    val ring: RingState = RingState.Idle,
    val paused: Boolean = false,
    val signedOut: Boolean = false,
    /** The card's busy state. */
    val use: UseState = UseState.Idle,
    val live: () -> LiveLink? = noLive,
    val reconnecting: Boolean = false,
    /** The connection method this device's link is moving to. */
    val switchingTo: ConnectionIcon? = null,
    /** The device's current network. */
    val network: String? = null,
)

/** How the card's device can be reached without internet: null while some path works. */
fun offlineReach(card: MenuDeviceCard, internet: Boolean): OfflineReach? =
    OfflineReach.of(internet, card.state != MenuDeviceState.Offline, card.nearby, card.onLan)

/** A device card: the header with its pill, the notes it carries, and its buttons. */
@Composable
fun DeviceCard(
    card: MenuDeviceCard,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (MenuDeviceAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    TonalCard(modifier.fillMaxWidth(), contentPadding = PaddingValues(LinkTheme.spacing.s3)) {
        Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
            DeviceHeader(card, onDeviceAction)
            if (card.unreachable) UnreachableNote(card.name)
            if (card.hotspotOffer) HotspotOffer(card, onDeviceAction)
            DeviceControls(card, onAction, onDeviceAction, true)
        }
    }
}

/**
 * The device's tile, name and status line. With [showPill] its connect pill sits at the end,
 * before [trailing]; [compact] draws the tile at [controlSize].
 */
@Composable
fun DeviceHeader(
    card: MenuDeviceCard,
    onAction: (MenuDeviceAction) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    controlSize: Dp = LinkTheme.density.control,
    showPill: Boolean = true,
    trailing: @Composable RowScope.() -> Unit = emptyRowContent,
) {
    val live = card.state != MenuDeviceState.Offline && card.state != MenuDeviceState.Connecting
    DeviceHeaderLayout(
        status = card.status(),
        live = live,
        icon = { KindIcon(card.kind, size = if (compact) 18.dp else 24.dp, form = card.form) },
        modifier = modifier,
        tileSize = if (compact) controlSize else 48.dp,
        trailing = {
            if (showPill) DevicePill(card, onAction)
            trailing()
        },
        statusTrailing = card.battery?.takeIf { live }?.let { battery -> { BatteryIndicator(battery) } },
        name = { DeviceName(card.name) },
    )
}

/** The status line's words for the card's state; offline, the presence word. */
@Composable
private fun MenuDeviceCard.status(): String {
    val now = rememberNow()
    return when (val shown = state) {
        is MenuDeviceState.Extending -> listOf(stringResource(Res.string.menu_v1_extending), "${shown.width}×${shown.height}").joinedForDisplay()
        MenuDeviceState.NotShowing -> stringResource(Res.string.menu_v1_not_showing)
        MenuDeviceState.Paused -> stringResource(Res.string.menu_card_paused)
        is MenuDeviceState.Failed -> shown.failure.text(name)
        MenuDeviceState.Connecting -> stringResource(stage?.lineResource() ?: Res.string.menu_card_connecting)
        MenuDeviceState.Connected -> connection?.text() ?: DevicePresence.Connected.text(now)
        MenuDeviceState.Offline -> when {
            signedOut -> stringResource(Res.string.reach_row_signed_out)
            paused -> stringResource(Res.string.menu_card_paused)
            reconnecting -> stringResource(Res.string.stage_retrying)
            else -> DevicePresence.of(false, seen, now, nearby, rememberInternet()).text(now)
        }
    }
}

/**
 * The connect pill: Connect (Retry after a failed use, Cancel while connecting, the other ways
 * beside it) for a device that is not connected, Disconnect for one that is. [onDisconnect] replaces the Disconnect action;
 * [onRemove] adds a remove button.
 */
@Composable
fun DevicePill(
    card: MenuDeviceCard,
    onAction: (MenuDeviceAction) -> Unit,
    modifier: Modifier = Modifier,
    onDisconnect: (() -> Unit)? = null,
    onRemove: (() -> Unit)? = null,
) {
    val height = LinkTheme.density.smallControl
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when {
            card.paused -> Chip(stringResource(Res.string.menu_card_paused))
            card.state == MenuDeviceState.Offline || card.state == MenuDeviceState.Connecting -> {
                val connecting = card.state == MenuDeviceState.Connecting || card.reconnecting ||
                    card.use == UseState.Connecting
                ConnectSplitButton(
                    running = connecting,
                    ways = listOfNotNull(
                        ConnectWay.Connect,
                        ConnectWay.Ring.takeIf { card.ringable },
                        ConnectWay.JoinHotspot.takeIf { card.nearby },
                    ),
                    onConnect = { onAction(MenuDeviceAction.Connect) },
                    onCancel = { onAction(MenuDeviceAction.CancelConnect) },
                    onWay = { way ->
                        onAction(if (way == ConnectWay.Ring) MenuDeviceAction.Ring else MenuDeviceAction.UseHotspot)
                    },
                    retry = card.use is UseState.Failed,
                    height = height,
                )
                card.stage?.takeIf { connecting }?.let { Chip(stringResource(it.chipResource())) }
            }
            else -> PillButton(
                stringResource(Res.string.device_disconnect),
                onDisconnect ?: { onAction(MenuDeviceAction.Disconnect) },
                height = height,
            )
        }
        if (onRemove != null) DangerTextButton(stringResource(Res.string.device_forget), onRemove)
    }
}

/** The card's buttons, in slot order: what the device offers and what it is doing. */
@Composable
private fun cardButtons(card: MenuDeviceCard): List<CardButton> {
    val extending = card.state is MenuDeviceState.Extending
    val connected = card.state != MenuDeviceState.Offline
    return listOfNotNull(
        CardButton(
            painterResource(DesignRes.drawable.ic_displays),
            stringResource(Res.string.menu_v1_button_extend),
            stringResource(if (extending) Res.string.menu_v1_stop_extending_on else Res.string.menu_v1_extend_on, card.name),
            when (card.state) {
                is MenuDeviceState.Extending -> MenuDeviceAction.StopExtending
                MenuDeviceState.NotShowing -> MenuDeviceAction.ShowOnDevice
                else -> MenuDeviceAction.Extend
            },
            active = extending,
            enabled = !card.paused,
            pro = lacks(Capability.Extend),
            capability = Capability.Extend,
        ).takeIf { DeviceAction.Extend in card.actions },
        CardButton(
            painterResource(DesignRes.drawable.ic_mirror),
            stringResource(Res.string.menu_v1_button_mirror),
            stringResource(Res.string.menu_v1_mirror_on, card.name),
            MenuDeviceAction.Mirror,
            active = card.mirroring,
            enabled = !card.paused,
            busy = card.use == UseState.Connecting,
            pro = lacks(Capability.Mirror),
            capability = Capability.Mirror,
        ).takeIf { DeviceAction.Mirror in card.actions },
        CardButton(
            painterResource(DesignRes.drawable.ic_finder),
            stringResource(Res.string.menu_v1_button_finder),
            stringResource(Res.string.menu_v1_finder_on, card.name),
            MenuDeviceAction.OpenInFinder,
            active = false,
            enabled = connected,
        ).takeIf { DeviceAction.Finder in card.actions },
        CardButton(
            painterResource(DesignRes.drawable.ic_send),
            stringResource(Res.string.menu_v1_button_send_file),
            stringResource(Res.string.menu_v1_send_file_on, card.name),
            MenuDeviceAction.SendFile,
            active = false,
            enabled = connected,
        ).takeIf { DeviceAction.Send in card.actions },
        CardButton(
            painterResource(DesignRes.drawable.ic_camera),
            stringResource(Res.string.menu_v1_button_camera),
            stringResource(Res.string.menu_v1_camera_on, card.name),
            MenuDeviceAction.Camera,
            active = card.cameraOn,
            enabled = !card.paused,
        ).takeIf { DeviceAction.Webcam in card.actions },
        CardButton(
            painterResource(DesignRes.drawable.ic_cameras),
            stringResource(Res.string.cameras_look_listen),
            stringResource(Res.string.cameras_look_listen),
            MenuDeviceAction.Look,
            active = false,
            enabled = true,
            pro = lacks(Capability.Cameras),
            capability = Capability.Cameras,
        ).takeIf { card.lookable },
        CardButton(
            painterResource(DesignRes.drawable.ic_remote),
            stringResource(Res.string.tv_remote_title),
            stringResource(Res.string.tv_remote_title),
            MenuDeviceAction.TvRemote,
            active = false,
            enabled = !card.paused,
        ).takeIf { card.tv != null },
        CardButton(
            painterResource(DesignRes.drawable.ic_bell_ring),
            stringResource(Res.string.find_ring),
            stringResource(Res.string.find_ring),
            MenuDeviceAction.Ring,
            active = card.ring is RingState.Ringing,
            enabled = true,
        ).takeIf { card.ringable },
    ).take(ButtonSlots)
}

/**
 * The device's controls: its buttons, the relay note while extending over the relay and, unless
 * [compact], what its state offers: brightness and orientation while extending, access asks,
 * ringing, notifications, sound, media access and the way to the device's page.
 */
@Composable
fun DeviceControls(
    card: MenuDeviceCard,
    onAction: (MenuAction) -> Unit,
    onDeviceAction: (MenuDeviceAction) -> Unit,
    compact: Boolean,
) {
    val spacing = LinkTheme.spacing
    val buttons = cardButtons(card)
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        if (buttons.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
                buttons.forEach { button ->
                    RoundAction(
                        button.icon,
                        button.caption,
                        { onDeviceAction(button.action) },
                        Modifier.weight(1f),
                        active = button.active,
                        enabled = button.enabled,
                        contentDescription = button.description,
                        busy = button.busy,
                        pro = button.pro,
                    )
                }
            }
        }
        if (card.extend == ExtendAvailability.Relayed && card.state is MenuDeviceState.Extending) ExtendRelayNote()
        if (!compact) {
            card.fullBrightness?.let { full ->
                ListRow(
                    stringResource(Res.string.device_brightness),
                    subtitle = stringResource(Res.string.menu_v1_brightness),
                    onClick = { onDeviceAction(MenuDeviceAction.Brightness(!full)) },
                    trailing = { TonalSwitch(full) },
                )
            }
            card.orientation?.let { orientation ->
                ListRow(
                    stringResource(Res.string.device_page_orientation),
                    onClick = { onDeviceAction(MenuDeviceAction.Orient(orientation.next)) },
                )
            }
            card.access?.let { access ->
                FeatureAccessCard(access, { event -> onDeviceAction(MenuDeviceAction.Access(event)) })
            }
            if (card.ring != RingState.Idle) {
                RingRow(card.name, card.ring, onStop = { onDeviceAction(MenuDeviceAction.StopRing) })
            }
            card.notifications?.let { notifications ->
                ListRow(
                    stringResource(Res.string.device_notifications),
                    onClick = { onDeviceAction(MenuDeviceAction.ShowNotifications) },
                    trailing = { Chip(notifications.count.toString()) },
                )
            }
            card.sound?.let { sound ->
                SoundPill(sound, { onDeviceAction(MenuDeviceAction.Sound(SoundEvent.Toggle)) })
                SoundDropDown(sound, card.media != null, { event -> onDeviceAction(MenuDeviceAction.Sound(event)) })
            }
            if (card.mediaNeedsAccess) MenuMediaAccess(card.name, { onDeviceAction(MenuDeviceAction.AskMedia) })
            PillButton(
                stringResource(Res.string.menu_card_open),
                { onDeviceAction(MenuDeviceAction.OpenDevice) },
                style = PillStyle.Tonal,
                fullWidth = true,
            )
        }
    }
}

/** The offer of the device's hotspot when the two share no network: join it, or not now. */
@Composable
fun HotspotOffer(card: MenuDeviceCard, onAction: (MenuDeviceAction) -> Unit) {
    HotspotSuggestion(
        card.name,
        onJoin = { onAction(MenuDeviceAction.HotspotConnect) },
        onNotNow = { onAction(MenuDeviceAction.HotspotNotNow) },
    )
}

/** The note on a device that could not be reached to wake it. */
@Composable
fun UnreachableNote(device: String, modifier: Modifier = Modifier) {
    NoteCard(
        stringResource(Res.string.reach_note_unreachable, device),
        painterResource(DesignRes.drawable.ic_offline),
        modifier,
        tint = LinkTheme.colors.warning,
    )
}

/** The note on extending over the relay: it can lag. */
@Composable
fun ExtendRelayNote(modifier: Modifier = Modifier) {
    NoteCard(
        stringResource(Res.string.extend_relay),
        painterResource(DesignRes.drawable.ic_satellite_alt),
        modifier,
        tint = LinkTheme.colors.warning,
    )
}

@Preview
@Composable
private fun DeviceCardTvPreview() = LinkTheme(LinkDensity.Pointer, content = livingRoomTvPreview)

@Preview
@Composable
private fun DeviceCardPreview() = pixelThemedPreview()

@Preview
@Composable
private fun DeviceHeaderPreview() = pixelHeaderThemedPreview()

@Preview
@Composable
private fun DeviceHeaderDarkPreview() = LinkTheme(LinkDensity.Pointer, dark = true, content = pixelHeaderDarkPreview)

@Preview
@Composable
private fun DeviceHeaderSeenPreview() = foldColumnThemedPreview()

@Preview
@Composable
private fun DeviceCardCameraPreview() = LinkTheme(LinkDensity.Pointer, content = cameraPreview)

@Preview
@Composable
private fun DeviceHeaderAltPreview() = LinkTheme(LinkDensity.Pointer, content = pixelHeaderAltPreview)
