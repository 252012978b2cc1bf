/*
 * Builds the full page for one linked Mac from a PhoneDeviceUiState plus shared home state. The
 * link status is split into its Connected and Searching forms to feed the scaffold's header,
 * presence, status line, vitals and connect pill. The body stacks, in order: an optional PIN-skip
 * row, a grid of feature tiles, the shared-with switches, an optional mouse-and-keyboard card and
 * an optional remove button. Every tap on the page becomes a PhoneHomeEvent through onEvent,
 * except switching off sync on the Do Not Disturb tile, which goes to onSound as a MacSoundEvent.
 * The previews all go through DevicePreviewOn, which varies the screen, device, home or sound
 * state.
 */
package now.getlinked.link.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.account.ui.RemoveFromAccountButton
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.CollapsibleSection
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.Chevron
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentSwitchRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_music
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.input.ui.MouseKeyboardCard
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.MacKind
import now.getlinked.notifications.ui.NotificationAccessLine
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.remote.ui.PinSkipRow
import now.getlinked.sound.ui.MacSoundEvent
import now.getlinked.sound.ui.MacSoundUiState
import now.getlinked.sound.ui.SoundSamples
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.browse_files_title
import now.getlinked.ui.resources.device_clipboard
import now.getlinked.ui.resources.home_clipboard
import now.getlinked.ui.resources.home_clipboard_body
import now.getlinked.ui.resources.home_notifications
import now.getlinked.ui.resources.home_notifications_body
import now.getlinked.ui.resources.home_screen
import now.getlinked.ui.resources.home_screen_body
import now.getlinked.ui.resources.home_screen_body_off
import now.getlinked.ui.resources.media_tile
import now.getlinked.ui.resources.phone_calls
import now.getlinked.ui.resources.phone_calls_body
import now.getlinked.ui.resources.phone_dnd
import now.getlinked.ui.resources.phone_send_files
import now.getlinked.ui.resources.phone_shared_with
import now.getlinked.ui.resources.phone_sound
import now.getlinked.ui.resources.phone_tile_choose
import now.getlinked.ui.resources.phone_tile_muted
import now.getlinked.ui.resources.phone_tile_off
import now.getlinked.ui.resources.phone_tile_on
import now.getlinked.ui.resources.phone_tile_open
import now.getlinked.ui.resources.phone_tile_send
import now.getlinked.ui.resources.phone_tile_sound
import now.getlinked.ui.resources.phone_tile_waiting
import now.getlinked.ui.resources.phone_texts_body
import now.getlinked.ui.resources.remote_screen
import now.getlinked.ui.resources.settings_section_texts
import now.getlinked.ui.resources.terminal_title
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Sample device shared by every preview; it reuses previewHome's link, so the page and the home
 * preview show the same Mac state.
 */
internal val previewDevice = PhoneDeviceUiState("aa00000000000001", previewHome.link)

/**
 * Everything for one Mac, on its own page: the identity header and status, the connect/disconnect
 * actions, the shortcut tiles, the shared-with switches, mouse and keyboard, and removal.
 */
@Composable
internal fun PhoneDevicePage(
    device: PhoneDeviceUiState,
    home: PhoneHomeUiState,
    sound: MacSoundUiState?,
    /** Hub events: connecting, opening a tile's feature, toggling a shared-with row. */
    onEvent: (PhoneHomeEvent) -> Unit,
    /** Sound events; the DND tile syncs through it. */
    onSound: (MacSoundEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    /** `false` labels the Browse Files tile as off. */
    browse: Boolean? = null,
    /** Null hides the remove action. */
    onRemove: (() -> Unit)? = null,
    /** What the Media tile's line describes. */
    playing: TilePlaying? = null,
) {
    val link = device.link
    // Null for both Searching and NotLinked, so every connected-only value below falls back to
    // null or false unless the Mac is actually connected.
    val connected = link as? PhoneLinkStatus.Connected
    // The title comes from the link rather than from the device, and the same title(link) call
    // labels the remove button further down.
    DevicePageScaffold(
        device.id,
        title(link),
        { artModifier -> MacArt(device.kind, artModifier) },
        onBack,
        link.macPresence(),
        modifier,
        link.macStatus(),
        "e2e:macPage.status",
        vitals = DeviceVitals(
            battery = connected?.battery,
            liveUpdate = connected?.liveUpdate ?: false,
            encrypted = connected != null,
        ),
        // Busy while a search is actively connecting or reconnecting.
        connecting = (link as? PhoneLinkStatus.Searching)?.let {
            // A Searching link with connecting false, stage null and reconnecting true still
            // counts as busy; Connected and NotLinked fail the cast and fall through to false.
            it.connecting || it.stage != null || it.reconnecting
        } ?: false,
        actions = {
            MacFoot(
                status = link,
                onConnect = { onEvent(PhoneHomeEvent.ConnectMac(device.id)) },
                onCancelConnect = { onEvent(PhoneHomeEvent.CancelConnect) },
                onDisconnect = { onEvent(PhoneHomeEvent.DisconnectMac(device.id)) },
                disconnectTag = "e2e:device.disconnect",
            )
        },
    ) {
        // The PIN-skip row appears only when connected and pinFreeMinutes is non-null; its action
        // forgets the PIN for this device's id only.
        connected?.pinFreeMinutes?.let { minutes ->
            PinSkipRow(minutes, { onEvent(PhoneHomeEvent.ForgetPinFor(device.id)) })
        }
        // Tiles receives the Connected cast, not the raw link, so a null there disables the whole
        // grid.
        Tiles(device, connected, sound, onEvent, onSound, browse, playing)
        // The shared-with rows read only home-level state, so they show the same switches
        // whichever Mac's page is open.
        SharedWith(home, onEvent)
        // The mouse-and-keyboard card is omitted entirely while home.mouseKeyboard is null.
        home.mouseKeyboard?.let { mouse ->
            MouseKeyboardCard(
                state = mouse,
                onTurnOnPointer = { onEvent(PhoneHomeEvent.TurnOnPointer) },
                onChooseKeyboard = { onEvent(PhoneHomeEvent.ChooseKeyboard) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        onRemove?.let {
            // Uses the same title as the header, so the button names the Mac as the page does.
            RemoveFromAccountButton(title(link), it)
        }
    }
}

/** The Mac's presence: connected, or what the search last heard of it; none before linking. */
@Composable
private fun PhoneLinkStatus.macPresence(): DevicePresence? = when (this) {
    is PhoneLinkStatus.Connected -> DevicePresence.Connected
    is PhoneLinkStatus.Searching -> DevicePresence.of(false, seen, rememberNow(), nearby, rememberInternet())
    // Before linking there is no presence to show, so the scaffold gets null. The Searching branch
    // calls rememberNow and rememberInternet, and that is why this extension must run during
    // composition.
    PhoneLinkStatus.NotLinked -> null
}

/** A searched-for Mac's status line, as its home row shows it; none when connected or not linked. */
private fun PhoneLinkStatus.macStatus(): (@Composable () -> Unit)? {
    // Connected and NotLinked both return null here, so the scaffold shows no status line for
    // them.
    val search = this as? PhoneLinkStatus.Searching ?: return null
    val away = search.away
    // The first matching branch wins, so the order sets priority. For example, a search that is
    // connecting and also unreachable shows Connecting, and Away is used only when neither flag is
    // set.
    val status = when {
        search.connecting -> MacRowStatus.Connecting
        search.unreachable -> MacRowStatus.Unreachable
        away != null -> MacRowStatus.Away(away)
        else -> MacRowStatus.NotConnected
    }
    // The search's failed flag is passed on as connectFailed, so the line can report a failed
    // attempt whatever status was chosen above.
    val row = MacRow(search.macName, search.macName, status, seen = search.seen, nearby = search.nearby, connectFailed = search.failed)
    // The status is worked out once, when macStatus runs; the returned lambda only renders it,
    // which is why macStatus itself is not Composable.
    return { MacRowStatusLine(row) }
}

/** The Mac's connect pill, its face taken from the link [status]. */
@Composable
private fun MacFoot(
    status: PhoneLinkStatus,
    onConnect: () -> Unit,
    onCancelConnect: () -> Unit,
    onDisconnect: () -> Unit,
    disconnectTag: String,
) {
    // At most one of these casts succeeds. Connected supplies the connection, route, live data and
    // switch target, and Searching supplies the connecting, retry, stage and reconnecting flags.
    val connected = status as? PhoneLinkStatus.Connected
    val search = status as? PhoneLinkStatus.Searching
    // For NotLinked both casts are null, so the pill gets connected false, no stage, every flag
    // false and noLive.
    DeviceFoot(
        kind = ConnectKind.Mac,
        name = title(status),
        connected = connected != null,
        onConnect = onConnect,
        onDisconnect = onDisconnect,
        connection = connected?.connection,
        direct = connected?.direct,
        live = connected?.live ?: noLive,
        connecting = search?.connecting == true,
        retry = search?.failed == true,
        onCancel = onCancelConnect,
        stage = search?.stage,
        reconnecting = search?.reconnecting == true,
        switchingTo = connected?.switchingTo,
        disconnectTag = disconnectTag,
    )
}

/**
 * Builds eight tile specs in a fixed order and lays them out through DeviceTileGrid by index. Each
 * tile's enabled state, busy flag and pro badge are derived from the link, the sound state and the
 * lacks checks.
 */
@Composable
private fun Tiles(
    device: PhoneDeviceUiState,
    link: PhoneLinkStatus.Connected?,
    sound: MacSoundUiState?,
    onEvent: (PhoneHomeEvent) -> Unit,
    onSound: (MacSoundEvent) -> Unit,
    browse: Boolean?,
    playing: TilePlaying?,
) {
    // Every tile's enabled value either equals on or is ANDed with it, so a disconnected Mac greys
    // out the whole grid.
    val on = link != null
    val canControl = link?.canControl ?: false
    val canTerminal = link?.canTerminal ?: false
    // Keeps the remote tile busy while a control request is pending.
    val opening = rememberPendingAction(link, timeout = connectTimeout)
    val said = sound?.sound
    // Each lacks result does two jobs: it shows the pro badge, and it keeps a connected tile
    // enabled even when the Mac reports the feature as unavailable. For example, with canControl
    // false and remotePro true, the remote tile stays tappable so the gated click can run.
    val remotePro = lacks(Capability.Remote)
    val terminalPro = lacks(Capability.Terminal)
    val browsePro = lacks(Capability.BrowseFiles)
    // DND wears the badge only while it is not already synced.
    val dndPro = lacks(Capability.Dnd) && sound?.dnd?.synced != true
    // Built once, so only turning DND sync on goes through the Dnd gate; turning it off in the
    // tile's click bypasses the gate.
    val startDnd = gated(Capability.Dnd, includedLead(capabilityName(Capability.Dnd))) {
        onSound(MacSoundEvent.Dnd(DndEvent.SyncChanged(true)))
    }
    // List order is grid order. Media shares Feature.Sound with the Sound tile, so it sets tag
    // "Media" to keep its test tag distinct.
    val tiles = listOf(
        TileSpec(
            Feature.RemoteScreen,
            stringResource(Res.string.remote_screen),
            stringResource(if (canControl) Res.string.phone_tile_open else Res.string.phone_tile_off),
            on && (canControl || remotePro),
            remotePro,
            opening.active,
            onClick = gated(Capability.Remote, includedLead(capabilityName(Capability.Remote))) {
                // Marks the remote tile busy before the request event is sent, so the busy state
                // appears on the same tap.
                opening.start()
                onEvent(PhoneHomeEvent.ControlOtherMac(device.id))
            },
        ),
        TileSpec(
            Feature.Terminal,
            stringResource(Res.string.terminal_title),
            stringResource(if (canTerminal) Res.string.phone_tile_open else Res.string.phone_tile_off),
            on && (canTerminal || terminalPro),
            terminalPro,
            onClick = gated(Capability.Terminal, includedLead(capabilityName(Capability.Terminal))) {
                // Terminal has no pending action, so this tile never shows busy.
                onEvent(PhoneHomeEvent.OpenTerminal(device.id))
            },
        ),
        TileSpec(
            Feature.Sound,
            stringResource(Res.string.phone_sound),
            when {
                // No sound report from the Mac yet, so the tile shows the waiting label instead of
                // a level.
                said == null -> stringResource(Res.string.phone_tile_waiting)
                // When muted, the muted label is joined to the current output name with a middle
                // dot, or shown alone if the name is null. When unmuted, a level of 40 with a
                // named output goes through phone_tile_sound with "40%" and the name; with no name
                // the line is just "40%".
                said.muted -> listOfNotNull(stringResource(Res.string.phone_tile_muted), said.current?.name)
                    .joinToString(" \u00b7 ")
                else -> said.current?.name?.let { stringResource(Res.string.phone_tile_sound, "${said.level}%", it) }
                    ?: "${said.level}%"
            },
            on,
            onClick = { onEvent(PhoneHomeEvent.OpenSound(device.id)) },
        ),
        TileSpec(
            Feature.DoNotDisturb,
            stringResource(Res.string.phone_dnd),
            stringResource(if (sound?.dnd?.synced == true) Res.string.phone_tile_on else Res.string.phone_tile_off),
            on && sound?.connected == true,
            dndPro,
            onClick = {
                sound?.let {
                    // A null sound state makes the click do nothing, though enabled already
                    // requires sound?.connected to be true.
                    if (it.dnd.synced) {
                        // Switching sync off is sent straight to onSound, without the gate.
                        onSound(MacSoundEvent.Dnd(DndEvent.SyncChanged(false)))
                    } else {
                        // Switching sync on goes through startDnd, so it passes the Dnd gate
                        // first.
                        startDnd()
                    }
                }
            },
        ),
        TileSpec(
            Feature.Sound,
            stringResource(Res.string.media_tile),
            playing.line(),
            on,
            icon = DesignRes.drawable.ic_music,
            tag = "Media",
            onClick = { onEvent(PhoneHomeEvent.OpenMedia(device.id)) },
        ),
        TileSpec(
            Feature.Clipboard,
            stringResource(Res.string.device_clipboard),
            stringResource(Res.string.phone_tile_send),
            on,
            onClick = { onEvent(PhoneHomeEvent.SendClipboard) },
        ),
        TileSpec(
            Feature.SendFiles,
            stringResource(Res.string.phone_send_files),
            stringResource(Res.string.phone_tile_choose),
            on,
            onClick = { onEvent(PhoneHomeEvent.SendFiles(device.id)) },
        ),
        TileSpec(
            Feature.BrowseFiles,
            stringResource(Res.string.browse_files_title),
            stringResource(if (browse == false) Res.string.phone_tile_off else Res.string.phone_tile_open),
            on,
            browsePro,
            onClick = gated(Capability.BrowseFiles, includedLead(capabilityName(Capability.BrowseFiles))) {
                // Browse stays enabled whenever the Mac is connected. The browse flag changes only
                // the label, and null counts as open.
                onEvent(PhoneHomeEvent.BrowseFiles(device.id))
            },
        ),
    )
    // The grid is given only the count and asks for each cell by index, so tiles must stay an
    // indexed list.
    DeviceTileGrid(tiles.size) { index, modifier ->
        val tile = tiles[index]
        // The test tag is "e2e:macPage.tile." followed by the tile's tag, or the feature's name
        // when the tag is null. The icon falls back to the feature's icon, and the pro badge slot
        // gets a ProBadge lambda only for pro tiles.
        DeviceTile(
            tile.feature,
            tile.label,
            tile.state,
            tile.enabled,
            tile.onClick,
            modifier.testTag("e2e:macPage.tile.${tile.tag ?: tile.feature.name}"),
            tile.icon ?: tile.feature.icon,
            tile.busy,
            if (tile.pro) { { ProBadge() } } else null,
        )
    }
}

/**
 * Shows four rows, or five when texts exist. Each switch reports its new value through its own
 * changed event, and the texts row navigates rather than toggles.
 */
@Composable
private fun SharedWith(home: PhoneHomeUiState, onEvent: (PhoneHomeEvent) -> Unit) {
    val badge: @Composable (Feature) -> Unit = { FeatureBadge(it) }
    Column(Modifier.fillMaxWidth()) {
        SegmentedList(header = stringResource(Res.string.phone_shared_with)) {
            item { shape ->
                Column {
                    // notificationApps is passed as both the plural quantity and the format
                    // argument, so 3 picks the plural form for 3 and shows 3 in it.
                    SegmentSwitchRow(
                        shape,
                        stringResource(Res.string.home_notifications),
                        pluralStringResource(
                            Res.plurals.home_notifications_body,
                            home.notificationApps,
                            home.notificationApps,
                        ),
                        home.notificationsOn,
                        { onEvent(PhoneHomeEvent.NotificationsChanged(it)) },
                    ) { badge(Feature.Notifications) }
                    // The access fix sits right under the switch while access is missing.
                    CollapsibleSection(home.notificationsOn && home.notificationsNeedAccess) {
                        // The extra condition on notificationsOn means switching notifications off
                        // hides the access line, even while access is still missing.
                        NotificationAccessLine({ onEvent(PhoneHomeEvent.OpenNotificationAccess) })
                    }
                }
            }
            item { shape ->
                SegmentSwitchRow(
                    shape,
                    stringResource(Res.string.phone_calls),
                    stringResource(Res.string.phone_calls_body),
                    home.callsOn,
                    { onEvent(PhoneHomeEvent.CallsChanged(it)) },
                ) { badge(Feature.Calls) }
            }
            // The texts row is added only when hasTexts is true; it opens the texts screen through
            // a chevron row instead of a switch.
            if (home.hasTexts) {
                item { shape ->
                    SegmentRow(
                        shape,
                        stringResource(Res.string.settings_section_texts),
                        subtitle = stringResource(Res.string.phone_texts_body),
                        onClick = { onEvent(PhoneHomeEvent.OpenTexts) },
                        leading = { badge(Feature.Texts) },
                        trailing = { Chevron() },
                    )
                }
            }
            // The subtitle follows the switch value, choosing the on or off body text.
            item { shape ->
                SegmentSwitchRow(
                    shape,
                    stringResource(Res.string.home_screen),
                    stringResource(
                        if (home.shareScreen) Res.string.home_screen_body else Res.string.home_screen_body_off
                    ),
                    home.shareScreen,
                    { onEvent(PhoneHomeEvent.ShareScreenChanged(it)) },
                ) { FeatureBadge(Feature.RemoteScreen) }
            }
            item { shape ->
                SegmentSwitchRow(
                    shape,
                    stringResource(Res.string.home_clipboard),
                    stringResource(Res.string.home_clipboard_body),
                    home.syncClipboard,
                    { onEvent(PhoneHomeEvent.SyncClipboardChanged(it)) },
                ) { badge(Feature.Clipboard) }
            }
        }
    }
}

/**
 * Wraps the page in PreviewOnScreen with no-op callbacks; bars defaults to the screen's own bars
 * unless a preview overrides them.
 */
@Composable
internal fun DevicePreviewOn(
    screen: PreviewScreen,
    device: PhoneDeviceUiState = previewDevice,
    home: PhoneHomeUiState = previewHome,
    sound: MacSoundUiState? = SoundSamples.macPage,
    bars: PreviewBars = screen.bars,
) = PreviewOnScreen(screen, false, bars) {
    // Passing a non-null onRemove makes the remove button appear in every preview.
    PhoneDevicePage(device, home, sound, onEvent = {}, onSound = {}, onBack = {}, onRemove = {})
}

/** The Mac's card and its page, side by side on the fold cover. */
@Preview
@Composable
private fun CardBesidePageMacPreview() {
    // Puts the Mac's card preview and its page next to each other, both sized for the fold cover.
    Row {
        PreviewOnScreen(PreviewScreen.FoldCover, false) {
            deviceScreenPreview()
        }
        DevicePreviewOn(PreviewScreen.FoldCover)
    }
}

@Preview
@Composable
private fun PhoneDevicePagePreview() = DevicePreviewOn(PreviewScreen.FoldCover)

/** Same page on an iMac. */
@Preview
@Composable
private fun PhoneDevicePageIMacPreview() = DevicePreviewOn(
    PreviewScreen.FoldCover,
    PhoneDeviceUiState(
        "bb",
        PhoneLinkStatus.Connected(
            "Studio iMac",
            ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
            true,
            pinFreeMinutes = 52,
            liveUpdate = true,
        ),
        MacKind.IMac,
    ),
)

/** Connected with a live link. */
@Preview
@Composable
private fun PhoneDevicePageLivePreview() = DevicePreviewOn(
    PreviewScreen.FoldCover,
    PhoneDeviceUiState(
        "bb",
        PhoneLinkStatus.Connected(
            "Studio iMac",
            ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
            live = { LiveLink(8, 2.4e6) },
            canTerminal = true,
        ),
        MacKind.IMac,
    ),
)

/** Connected while switching over to USB. */
@Preview
@Composable
private fun PhoneDevicePageSwitchingPreview() = DevicePreviewOn(
    PreviewScreen.FoldCover,
    PhoneDeviceUiState(
        "bb",
        PhoneLinkStatus.Connected(
            "Studio iMac",
            ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
            switchingTo = ConnectionIcon.Usb,
        ),
        MacKind.IMac,
    ),
)

/** A Mac that is still being searched for. */
@Preview
@Composable
private fun PhoneDevicePageNotConnectedPreview() = DevicePreviewOn(
    PreviewScreen.FoldCover,
    device = PhoneDeviceUiState(
        "cc",
        PhoneLinkStatus.Searching("Jordan's Mac mini"),
        MacKind.Mini,
    ),
    sound = null,
)

/** The Texts row, shown once texts have arrived. */
@Preview
@Composable
private fun PhoneDevicePageTextsPreview() = DevicePreviewOn(PreviewScreen.FoldCover, home = previewHome.copy(hasTexts = true))

/** Free entitlement: the gated tiles wear the pro badge. */
@Preview
@Composable
private fun PhoneDevicePageFreePreview() = CompositionLocalProvider(LocalEntitlement provides Entitlement.free, LocalOpenStore provides {}) {
    // Provides the free entitlement and a no-op store opener around the default page, so these
    // locals are the only difference from PhoneDevicePagePreview.
    DevicePreviewOn(PreviewScreen.FoldCover)
}

/** No sound state from the Mac yet. */
@Preview
@Composable
private fun PhoneDevicePageNoSoundYetPreview() = DevicePreviewOn(PreviewScreen.FoldCover, sound = null)

/** Notification access is missing. */
@Preview
@Composable
private fun PhoneDevicePageNeedsAccessPreview() = DevicePreviewOn(
    PreviewScreen.FoldCover,
    home = previewHome.copy(notificationsNeedAccess = true),
)

/** Notifications switched off while access is missing. */
@Preview
@Composable
private fun PhoneDevicePageNotificationsOffPreview() = DevicePreviewOn(
    PreviewScreen.FoldCover,
    home = previewHome.copy(notificationsOn = false, notificationsNeedAccess = true),
)

/**
 * The same default page on other preview screens, to check the layout at other sizes and
 * orientations.
 */
@Preview
@Composable
private fun PhoneDevicePageOnSmallPhonePreview() = DevicePreviewOn(PreviewScreen.SmallPhone)

@Preview
@Composable
private fun PhoneDevicePageOnFoldInnerPreview() = DevicePreviewOn(PreviewScreen.FoldInner)

@Preview
@Composable
private fun PhoneDevicePageOnPhoneLandscapePreview() = DevicePreviewOn(PreviewScreen.PhoneLandscape)

// Landscape with the button navigation bar.
@Preview
@Composable
private fun PhoneDevicePageOnPhoneLandscapeButtonsPreview() = DevicePreviewOn(
    PreviewScreen.PhoneLandscape,
    bars = PreviewBars.phoneLandscapeButtons,
)
