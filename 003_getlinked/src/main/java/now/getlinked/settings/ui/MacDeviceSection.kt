package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.GuideFeature
import now.getlinked.access.ui.FeatureAccessCard
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.account.ui.RemoveFromAccountButton
import now.getlinked.bluetooth.ui.BluetoothCard
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.calls.ui.AnswerHereSetupCard
import now.getlinked.calls.ui.AnswerHereSetupEvent
import now.getlinked.calls.ui.AnswerHereSetupUiState
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.DevicePill
import now.getlinked.connection.ui.ExtendRelayNote
import now.getlinked.connection.ui.KindChip
import now.getlinked.connection.ui.KindIcon
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.connection.ui.MenuDeviceState
import now.getlinked.connection.ui.UnreachableNote
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DestructiveButton
import now.getlinked.designsystem.components.DeviceHeader
import now.getlinked.designsystem.components.DeviceName
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_eye
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_people
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.designsystem.resources.ic_upload
import now.getlinked.devicesharing.application.SharedDeviceEvent
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.ui.MacSharedDeviceAbout
import now.getlinked.devicesharing.ui.MacSharedDeviceLeaveDialog
import now.getlinked.devicesharing.ui.MacSharedDevicePaused
import now.getlinked.devicesharing.ui.SharedByAvatar
import now.getlinked.devicesharing.ui.locks
import now.getlinked.devicesharing.ui.phoneLocks
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.dnd.ui.DndCards
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.features.ui.FeatureAskPopover
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.features.ui.guide
import now.getlinked.find.domain.RingState
import now.getlinked.find.ui.RingRow
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.DeviceAction
import now.getlinked.link.ui.ConnectingStrip
import now.getlinked.link.ui.DeviceHeroBand
import now.getlinked.link.ui.DeviceTile
import now.getlinked.link.ui.DeviceTileGrid
import now.getlinked.link.ui.LockBadge
import now.getlinked.link.ui.ReachFailureNote
import now.getlinked.link.ui.ReachStatusLine
import now.getlinked.link.ui.SignedOutLine
import now.getlinked.link.ui.rememberRetryHandover
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.notifications.ui.DeviceClipboardCard
import now.getlinked.notifications.ui.DeviceNotificationsCard
import now.getlinked.notifications.ui.PhoneUiState
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.PresenceTag
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.sound.ui.DeviceSoundUiState
import now.getlinked.sound.ui.PhoneSoundCard
import now.getlinked.sound.ui.SoundEvent
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.ui.KeptDeviceRow
import now.getlinked.store.ui.PausedDeviceNote
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.tvremote.ui.TvRemoteEvent
import now.getlinked.tvremote.ui.TvRemotePage
import now.getlinked.tvremote.ui.TvRemoteUiState
import now.getlinked.tvview.ui.MacTvViews
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.ui.joinedForDisplay
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.action_save
import now.getlinked.ui.resources.android_device_cameras_body
import now.getlinked.ui.resources.android_device_mirror_body
import now.getlinked.ui.resources.android_device_send_body
import now.getlinked.ui.resources.android_device_share_body
import now.getlinked.ui.resources.cameras_look_listen
import now.getlinked.ui.resources.connecting_extend
import now.getlinked.ui.resources.connecting_mirror
import now.getlinked.ui.resources.device_action_camera
import now.getlinked.ui.resources.device_action_extend
import now.getlinked.ui.resources.device_action_finder
import now.getlinked.ui.resources.device_action_mirror
import now.getlinked.ui.resources.device_action_send_file
import now.getlinked.ui.resources.device_action_stop_extending
import now.getlinked.ui.resources.device_action_stop_mirroring
import now.getlinked.ui.resources.device_page_control_above
import now.getlinked.ui.resources.device_page_control_below
import now.getlinked.ui.resources.device_page_control_extending
import now.getlinked.ui.resources.device_page_control_left
import now.getlinked.ui.resources.device_page_control_needs_keyboard
import now.getlinked.ui.resources.device_page_control_needs_mac
import now.getlinked.ui.resources.device_page_control_needs_pointer
import now.getlinked.ui.resources.device_page_control_offline
import now.getlinked.ui.resources.device_page_control_right
import now.getlinked.ui.resources.device_rename
import now.getlinked.ui.resources.device_status_extending
import now.getlinked.ui.resources.device_status_mirroring
import now.getlinked.ui.resources.device_tile_camera_body
import now.getlinked.ui.resources.device_tile_extend_body
import now.getlinked.ui.resources.device_tile_finder_body
import now.getlinked.ui.resources.device_tile_ringing
import now.getlinked.ui.resources.devices_key
import now.getlinked.ui.resources.devices_linked_on
import now.getlinked.ui.resources.devices_show_key
import now.getlinked.ui.resources.dnd_title
import now.getlinked.ui.resources.find_off_link_device
import now.getlinked.ui.resources.find_off_link_phone
import now.getlinked.ui.resources.find_ring
import now.getlinked.ui.resources.find_stop
import now.getlinked.ui.resources.phone_settings_past
import now.getlinked.ui.resources.phone_settings_past_body
import now.getlinked.ui.resources.sharing_guest_not_shared
import now.getlinked.ui.resources.sharing_guest_ring_body
import now.getlinked.ui.resources.sharing_mac_leave
import now.getlinked.ui.resources.sharing_mac_ring_too_many
import now.getlinked.ui.resources.sharing_mac_share
import now.getlinked.ui.resources.sound_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Lays out one device's settings page. Four early exits pick a reduced face, in this order: paused
 * guest, signed-out card, paused device, guest phone. Anything that doesn't exit falls through to
 * the full set of cards.
 */
@Composable
fun DeviceSection(
    page: DevicePage,
    renaming: DeviceRename?,
    card: MenuDeviceCard?,
    screen: PhoneUiState?,
    messages: MessagesUiState?,
    phoneSettings: PhoneSettings,
    onEvent: (MacSettingsEvent) -> Unit,
    onDeviceAction: (String, MenuDeviceAction) -> Unit,
    onPhoneEvent: (PhoneEvent) -> Unit,
    onOpenConversation: (String?) -> Unit,
    onRemove: () -> Unit,
    answerHere: AnswerHereSetupUiState? = null,
    onAnswerHereEvent: ((String, AnswerHereSetupEvent) -> Unit)? = { _, _ -> },
    tvRemote: TvRemoteUiState? = null,
    onTvRemote: ((TvRemoteEvent) -> Unit)? = {},
    ringTooMany: Boolean = false,
    onShare: (() -> Unit)? = null,
    guest: SharedDeviceState? = null,
    onGuest: ((SharedDeviceEvent) -> Unit)? = {},
    tvViews: MacTvViews = MacTvViews(),
    features: FeaturesUiState? = null,
    onFeaturesEvent: ((FeaturesEvent) -> Unit)? = {},
) {
    val spacing = LinkTheme.spacing
    val device = page.device
    // Keyed on card and onDeviceAction so a new card id is captured. With no card, every action is
    // silently dropped.
    val onCard = remember(card, onDeviceAction) {
        { action: MenuDeviceAction -> deviceSectionAction(card, onDeviceAction, action) }
    }
    val requester = remember { BringIntoViewRequester() }
    // The single requester is attached either in the guest-phone branch or at the page foot, never
    // both, since the phone branch returns first. The paused-guest About card gets none, but that
    // branch also returns before any lock can ask to scroll.
    val about = requester
    val scope = rememberCoroutineScope()

    // Hero band: the device identity — the header and the device's pill.
    DeviceHeroBand(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("e2e:device.band"),
        paused = guest?.paused == true || device.paused,
        contentPadding = PaddingValues(spacing.s5),
    ) {
        deviceHeroBand(spacing, page, renaming, card, onEvent, onCard, guest, device, onRemove)
    }

    // A guest's own surfaces: the leave dialog.
    guest?.let { MacSharedDeviceLeaveDialog(it, onGuest ?: ::ignoreSharedDeviceEvent) }
    // The kept row for a device beyond the plan's limit.
    if (guest == null) {
        // The plan-limit row is for owned devices only. For a TV the larger-plan action makes it
        // the primary TV instead of opening device choice.
        page.limit?.let { limit ->
            KeptDeviceRow(
                kept = limit.kept,
                nextOn = limit.nextOn,
                onChoose = {
                    onEvent(if (limit.tv) MacSettingsEvent.MakePrimaryTv(device.id) else MacSettingsEvent.ChooseDevices(ChooseDevicesEvent.Open))
                },
                tv = limit.tv,
            )
        }
    }

    // A paused guest shows its paused note, the about card and the footer — no tiles.
    if (guest?.paused == true) {
        // Tested before signed-out, so a paused guest keeps its paused note even when its card
        // also reports signed out.
        MacSharedDevicePaused(guest)
        MacSharedDeviceAbout(guest)
        DeviceFooter(page, renaming, onEvent, guest, onGuest ?: ::ignoreSharedDeviceEvent)
        Spacer(Modifier.height(spacing.s2))
        return
    }

    // A device the card reports signed out shows only its footer — the signed-out face
    // replaces every control. Checked before the paused branch, so a paused device that
    // is also reported signed out shows the signed-out face, not the paused note.
    if (card?.signedOut == true) {
        DeviceFooter(page, renaming, onEvent)
        Spacer(Modifier.height(spacing.s2))
        return
    }

    // A paused device shows a quiet note, its footer and Remove, and nothing to drive.
    if (device.paused) {
        PausedDeviceNote()
        DeviceFooter(page, renaming, onEvent)
        RemoveFromAccountButton(device.name, onRemove)
        Spacer(Modifier.height(spacing.s2))
        return
    }

    // A guest that can't be reached gets a failure note offering a retry, a retry over
    // the relay, and allowing nearby — not while a retry or a connection stage is running.
    val retry = rememberRetryHandover(card?.stage)
    // A failure is offered only while the device is offline, no retry is active and no connection
    // stage is running. While it shows, the unreachable note below is suppressed.
    val failure = guest?.failure?.takeIf {
        !device.online && !retry.active && card?.stage == null
    }
    if (failure != null) {
        ReachFailureNote(
            failure = failure,
            name = guest?.deviceName ?: "",
            onConnect = { retry.start(); onCard(MenuDeviceAction.Connect) },
            onTurnOnRelay = {
                onEvent(MacSettingsEvent.UseRelayChanged(true))
                retry.start()
                onCard(MenuDeviceAction.Connect)
            },
            onAllowNearby = { onEvent(MacSettingsEvent.AllowNearby) },
        )
    } else if (card?.unreachable == true) {
        // Say why the device can't be reached, instead of leaving a silently dead face.
        UnreachableNote(card.name)
    }

    // A guest's locks point at its About card — scroll it into view.
    val onLocked: () -> Unit = { scope.launch { about.bringIntoView() } }
    // A guest's phone gets its own tiles.
    if (guest?.kind == ShareKind.Phone) {
        GuestPhoneTiles(page, card, guest, onEvent, onCard, onLocked)
        card?.let { RingNote(it, ringTooMany) }
        // The sound card, withheld entirely while the guest's sound is locked.
        if (!guest.phoneLocks.sound) {
            // Shown only when the card reports an actual sound value.
            card?.sound?.takeIf { it.sound != null }?.let { sound ->
                GuestSoundCard(sound) { soundCardAction(onCard, it) }
            }
        }
        MacSharedDeviceAbout(guest, Modifier.bringIntoViewRequester(about))
        DeviceFooter(page, renaming, onEvent, guest, onGuest ?: ::ignoreSharedDeviceEvent)
        if (guest == null) RemoveFromAccountButton(device.name, onRemove)
        Spacer(Modifier.height(spacing.s2))
        return
    }

    // Sharing is offered only to a device this account owns; a guest gets null.
    DeviceActionTiles(page, card, onEvent, onCard, guest, onLocked, onShare.takeIf { guest == null })

    card?.let { RingNote(it, ringTooMany) }

    // Extending runs over the relay: say so.
    if (card != null && card.extend == ExtendAvailability.Relayed && card.state != MenuDeviceState.Offline) {
        ExtendRelayNote()
    }

    // A live remote session first, before the remote card.
    page.remote?.session?.let { session ->
        DeviceRemoteSessionCard(page, session, onEvent)
    }

    // Every feature not shown inline gets its access card; a feature whose guide card
    // is not ready asks first.
    page.fingerprint?.let { fingerprint ->
        // Each feature maps to its guide card while that card is not ready and the access
        // reports no failure.
        val guide = remember(features) { features?.guide() }
        // Maps every non-inline access to its pending ask, or null. associateWith keeps
        // page.access order, and equal entries collapse into one key.
        val asks = page.access
            .filterNot { it.feature in InlineFeatures }
            .associateWith { access ->
                GuideFeature.of(access.feature)?.let { feature ->
                    guide?.card(feature)?.on(fingerprint)
                        ?.takeIf { !it.ready && access.failure == null }
                }
            }
        // At most one ask surfaces at a time, as a popover over the page so it never
        // shoves the card below it down.
        asks.entries.firstOrNull { it.value != null }?.let { (access, ask) ->
            Box(Modifier.fillMaxWidth(), Alignment.TopStart) {
                // Non-null, because firstOrNull above picked an entry with a value.
                FeatureAskPopover(
                    card = ask!!,
                    onEvent = onFeaturesEvent ?: {},
                    onOpenFeatures = {
                        onEvent(MacSettingsEvent.Access(fingerprint, access.feature, FeatureAccessEvent.Dismiss))
                        onEvent(MacSettingsEvent.SectionSelected(MacSettingsSection.Features))
                    },
                    onDismiss = { onEvent(MacSettingsEvent.Access(fingerprint, access.feature, FeatureAccessEvent.Dismiss)) },
                )
            }
        }
        // Only accesses with no pending ask get a card. An access waiting behind the surfaced ask
        // shows neither popover nor card until its guide card is ready or it reports a failure.
        asks.filterValues { it == null }.keys.forEach { access ->
            FeatureAccessCard(
                state = access,
                onEvent = { accessEventAction(onEvent, fingerprint, access, it) },
            )
        }
    }

    // The TV remote page.
    tvRemote?.let { remote ->
        // The TV's view state, keyed by its fingerprint.
        val tv = page.fingerprint
        // Without a fingerprint there is no view state, and view events and rendering are skipped.
        val tvState = tv?.let { tvViews.states[it] }
        TvRemotePage(
            state = remote,
            onEvent = { onTvRemote?.invoke(it) },
            view = tvState,
            onView = { tvEventAction(tv, tvViews, it) },
            viewVideo = { modifier -> tvVideo(tv, tvViews, modifier) },
        )
    }

    // The display card, for a device or one that is extending.
    if (device.kind == DeviceKind.Device || device.state == DeviceState.Extending) {
        // Shown for the plain device kind, or for any kind while it is extending.
        DeviceDisplayCard(page, onEvent)
    }

    // The remote card.
    page.remote?.let { owned ->
        DeviceRemoteCard(page, owned, onEvent)
    }
    // The touch-input card, kept on its own beside the remote card.
    page.input?.let { owned ->
        DeviceTouchCard(page, owned, onEvent)
    }

    // A paired phone's messages card.
    if (device.kind == DeviceKind.Phone) {
        // Only a paired phone shows messages, and only when message state is present.
        messages?.let { ui ->
            DeviceMessagesCard(
                messages = ui,
                phone = phoneSettings,
                onEvent = onEvent,
                onOpenConversation = onOpenConversation,
            )
        }
    }

    // A paired phone's Answer Here setup card.
    if (device.kind == DeviceKind.Phone) {
        // A null handler drops setup events; the device id comes from the setup state, not the
        // page.
        answerHere?.let { ui ->
            AnswerHereSetupCard(ui, { e -> onAnswerHereEvent?.let { answerHereEventAction(it, ui, e) } })
        }
    }

    // A paired phone's notifications and clipboard cards.
    screen?.let { ui ->
        DeviceNotificationsCard(ui, onPhoneEvent) {
            pastOnConnectRow(phoneSettings, onEvent, ui)
        }
        DeviceClipboardCard(ui, onPhoneEvent)
    }

    // The device's sound cards, when it reports a sound.
    card?.sound?.takeIf { it.sound != null }?.let { sound ->
        DeviceSoundCards(sound) { soundCardAction(onCard, it) }
    }

    // The Use card.
    DeviceUseCard(page, onEvent)

    // A guest's About card at the foot, the target its locks scroll to.
    if (guest != null) {
        MacSharedDeviceAbout(guest, Modifier.bringIntoViewRequester(about))
    }

    // Passing guest lets the footer show guest actions; for an owned device it is null.
    DeviceFooter(page, renaming, onEvent, guest, onGuest ?: ::ignoreSharedDeviceEvent)

    if (guest == null) {
        RemoveFromAccountButton(device.name, onRemove)
    }
    Spacer(Modifier.height(spacing.s2))
}

/** Features left out of the device page's access cards. */
private val InlineFeatures = setOf(
    DeviceFeature.Extend,
    DeviceFeature.Mirror,
    DeviceFeature.Notifications,
    DeviceFeature.Clipboard,
    DeviceFeature.Input,
    DeviceFeature.MediaOutputs,
)

const val LatestConversations: Int = 3

// Forwards a device action to the host with the card's id; does nothing without a card.
private fun deviceSectionAction(card: MenuDeviceCard?, onDeviceAction: (String, MenuDeviceAction) -> Unit, action: MenuDeviceAction) {
    // A null card has no id to pass, so the action is dropped silently rather than reported to the
    // host.
    if (card != null) onDeviceAction(card.id, action)
}

/**
 * The header and pill band at the top of a device hero: the device header, followed by the
 * device's pill when there is one to show.
 */
@Composable
private fun ColumnScope.deviceHeroBand(
    spacing: LinkSpacing,
    page: DevicePage,
    renaming: DeviceRename?,
    card: MenuDeviceCard?,
    onEvent: (MacSettingsEvent) -> Unit,
    onCard: (MenuDeviceAction) -> Unit,
    guest: SharedDeviceState?,
    device: SettingsDevice,
    onRemove: () -> Unit,
) {
    // spacedBy puts s3 only between children, so when the pill is hidden the header stands alone
    // with no trailing gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // The header is always drawn, even with no card or while paused; only the pill below
        // depends on those conditions.
        DeviceHeader(page, renaming, card, onEvent, onCard, guest)
        // No card, or a paused share or device → no pill.
        if (card != null && guest?.paused != true && !device.paused) {
            // Cap the pill's width at the hero maximum.
            Box(Modifier.widthIn(max = LinkSizes.heroPillMax), contentAlignment = Alignment.TopStart) {
                // Removal is only offered for devices that aren't shared with us.
                DevicePill(card, onCard, onDisconnect = { onEvent(MacSettingsEvent.DisconnectDevice(device.id)) },
                    onRemove = if (guest == null) onRemove else null)
            }
        }
    }
}

@Composable
private fun DeviceHeader(
    page: DevicePage,
    renaming: DeviceRename?,
    card: MenuDeviceCard?,
    onEvent: (MacSettingsEvent) -> Unit,
    onCard: (MenuDeviceAction) -> Unit,
    guest: SharedDeviceState? = null,
) {
    val device = page.device
    val presence = device.presence(rememberNow(), rememberInternet())
    val status = device.statusLine()
    // This resolves to the design-system DeviceHeader, whose parameters these named arguments
    // match, not to this wrapper.
    DeviceHeader(
        status = status,
        live = presence == DevicePresence.Connected,
        icon = { deviceKindIcon(device) },
        tileSize = LinkSizes.detailTile,
        trailing = { deviceKindChip(device, guest) },
        statusTrailing = { deviceStatusRow(status, card, presence, guest) },
        name = { deviceHeaderName(renaming, guest, device, onEvent) },
    )
}

@Composable
private fun SettingsDevice.statusLine(): String =
    when (state) {
        DeviceState.Extending -> stringResource(Res.string.device_status_extending)
        DeviceState.Mirroring -> stringResource(Res.string.device_status_mirroring)
        // These states show no status text; the when has no else, so a new state must be handled
        // here.
        DeviceState.Available, DeviceState.Offline -> ""
    }

@Composable
private fun MacTileGrid(tiles: List<MacTile>, onLocked: () -> Unit) {
    DeviceTileGrid(count = tiles.size) { index, modifier ->
        macTile(tiles, onLocked, index, modifier)
    }
    // A single cancel button, for the first busy tile that can be cancelled.
    tiles.firstOrNull { it.busy && it.onCancel != null }?.onCancel?.let { cancel ->
        PillButton(
            text = stringResource(Res.string.action_cancel),
            style = PillStyle.Quiet,
            onClick = cancel,
        )
    }
}

@Composable
private fun deviceKindIcon(device: SettingsDevice) = KindIcon(device.kind, Modifier, LinkTheme.spacing.s8, device.form)

@Composable
private fun RowScope.deviceKindChip(device: SettingsDevice, guest: SharedDeviceState?) {
   KindChip(device.kind, form = device.form)
   if (device.paused) ProBadge()
   if (guest != null) guest.SharedByAvatar()
}

@Composable
private fun deviceStatusRow(status: String, card: MenuDeviceCard?, presence: DevicePresence, guest: SharedDeviceState?) {
   Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
      // The presence tag shows only when there is no status text and the device is not signed out.
      if (status.isEmpty() && card?.signedOut != true) PresenceTag(presence)
      // Signed out wins over the reach line, and the presence tag above is hidden too.
      if (card?.signedOut == true) SignedOutLine()
      // A shared device shows its reach unless it is paused or has failed.
      else if (guest != null && !guest.paused && guest.failure == null) ReachStatusLine(guest.reach, null, Modifier.weight(1f, fill = false))
   }
}

@Composable
private fun deviceHeaderName(renaming: DeviceRename?, guest: SharedDeviceState?, device: SettingsDevice, onEvent: (MacSettingsEvent) -> Unit) {
   // A shared device always shows its plain name, even while a rename is in progress.
   if (renaming != null && guest == null) {
      RenameRow(renaming, device.ownName, onEvent)
   } else DeviceName(device.name)
}

@Composable
private fun macTile(tiles: List<MacTile>, onLocked: () -> Unit, index: Int, modifier: Modifier) {
   // Index must be within tiles, or this lookup throws.
   val tile = tiles[index]
   DeviceTile(
      label = tile.label,
      state = tile.state,
      enabled = tile.locked || tile.enabled,
      // A locked tile runs onLocked instead of its own action.
      onClick = when {
         // Locked is checked first, so a locked pro tile runs onLocked without any gate.
         tile.locked -> onLocked
         !tile.pro -> tile.onClick
         // A tile with a lead is gated by that lead; otherwise by its capability.
         tile.lead != null -> gated(tile.lead, tile.onClick)
         else -> gated(tile.capability, includedLead(tile.label), tile.onClick)
      },
      feature = tile.feature,
      modifier = if (tile.tag != null) modifier.testTag(tile.tag) else modifier,
      // A locked tile shows a lock instead of its own icon.
      icon = when {
         tile.locked -> DesignRes.drawable.ic_lock
         else -> tile.icon
      },
      busy = tile.busy,
      corner = when {
         // The outer braces are the when branch and the inner ones the badge lambda; a locked tile
         // shows LockBadge even if it is pro.
         tile.locked -> ComposableSingletonsMacDeviceSectionKt.lockBadge
         !tile.pro -> null
         else -> ComposableSingletonsMacDeviceSectionKt.proBadge
      },
   )
}

/** Returns this tile marked locked with the [notShared] state when [locked]; otherwise unchanged. */
private fun MacTile.lockedIf(notShared: String, locked: Boolean) = if (locked) copy(state = notShared, locked = true) else this

private fun renameDraftChanged(onEvent: (MacSettingsEvent) -> Unit, value: String) = onEvent(MacSettingsEvent.RenameDraftChanged(value))

/**
 * Editable device name field followed by Save and Cancel buttons. The Save button
 * shows a pending state until the rename state changes.
 */
@Composable
private fun RenameRow(renaming: DeviceRename, ownName: String, onEvent: (MacSettingsEvent) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the field all the width left after both buttons.
        Box(modifier = Modifier.weight(1f)) {
            // onSave sends SaveDeviceName without calling saving.start(), so saving from the
            // keyboard does not show the spinner on Save.
            DeviceNameField(
                draft = renaming.draft,
                ownName = ownName,
                onChange = { renameDraftChanged(onEvent, it) },
                onSave = { onEvent(MacSettingsEvent.SaveDeviceName) },
            )
        }
        val density = LinkTheme.density
        // The pending state is keyed on renaming, so it belongs to that DeviceRename value; the
        // Save spinner is meant to clear once the rename state changes.
        val saving = rememberPendingAction(renaming)
        PillButton(
            text = stringResource(Res.string.action_save),
            style = PillStyle.Tonal,
            height = density.smallControl,
            loading = saving.active,
            onClick = {
                saving.start()
                onEvent(MacSettingsEvent.SaveDeviceName)
            },
        )
        PillButton(
            text = stringResource(Res.string.action_cancel),
            style = PillStyle.Quiet,
            height = density.smallControl,
            onClick = { onEvent(MacSettingsEvent.CancelRename) },
        )
    }
}

/**
 * Builds the tile grid for a Mac device and, while an action is starting, the connecting strip. A
 * null guest means no sharing locks apply.
 */
@Composable
private fun DeviceActionTiles(
    page: DevicePage,
    card: MenuDeviceCard?,
    onEvent: (MacSettingsEvent) -> Unit,
    onCard: (MenuDeviceAction) -> Unit,
    guest: SharedDeviceState? = null,
    onLocked: () -> Unit = {},
    onShare: (() -> Unit)? = null,
) {
    val device = page.device
    // Unreachable when there is no card or the card is Offline.
    val reachable = card != null && card.state != MenuDeviceState.Offline
    // False when there is no card, so a missing card counts as a direct link.
    val relayed = card?.extend == ExtendAvailability.Relayed
    // A connecting card counts as extending only on a direct (non-relayed) link.
    val extending = device.state == DeviceState.Extending ||
        card?.state.let {
            // && binds tighter than ||, so only Connecting depends on relayed. A null card gives a
            // null state, which matches none of these cases.
            it is MenuDeviceState.Extending ||
                it == MenuDeviceState.Connecting && !relayed ||
                it is MenuDeviceState.NotShowing
        }
    val mirroring = device.state == DeviceState.Mirroring
    val extendPending = rememberPendingAction(extending, device.state, card?.state)
    val mirrorPending = rememberPendingAction(mirroring, device.state)
    val cameraPending = rememberPendingAction(card?.cameraOn, card?.state)
    // Mirror and camera tiles only show for a paired Mac.
    val paired = page.fingerprint != null
    // Extend stays enabled and unlocked while extending, so it can always be stopped. Busy is
    // suppressed on a relayed link.
    val extend = MacTile(
        feature = Feature.Extend,
        label = stringResource(
            if (extending) Res.string.device_action_stop_extending else Res.string.device_action_extend,
        ),
        state = stringResource(
            if (extending) Res.string.device_status_extending else Res.string.device_tile_extend_body,
        ),
        enabled = extending || reachable && card?.extend == ExtendAvailability.Available,
        onClick = { extendPending.start(); onCard(if (extending) MenuDeviceAction.StopExtending else MenuDeviceAction.Extend) },
        icon = DesignRes.drawable.ic_device,
        running = extending,
        busy = !relayed && (card?.state == MenuDeviceState.Connecting || extendPending.active),
        onCancel = { extendPending.clear(); onCard(MenuDeviceAction.StopExtending) },
        pro = lacks(Capability.Extend) && !extending,
        lead = PaywallLead.MacOnTv.takeIf { card?.tv != null },
    )
    // Mirror stays enabled while mirroring, and a USB connection lifts the paywall lock. This tile
    // is null when not paired, so later uses go through ?.
    val mirror = MacTile(
        feature = Feature.Mirror,
        label = stringResource(
            if (mirroring) Res.string.device_action_stop_mirroring else Res.string.device_action_mirror,
        ),
        state = stringResource(
            if (mirroring) Res.string.device_status_mirroring
            else Res.string.android_device_mirror_body,
        ),
        enabled = mirroring || reachable && card?.actions?.contains(DeviceAction.Mirror) == true,
        onClick = { mirrorPending.start(); if (mirroring) onEvent(MacSettingsEvent.StopMirroring(device.id)) else onCard(MenuDeviceAction.Mirror) },
        icon = DesignRes.drawable.ic_eye,
        running = mirroring,
        busy = mirrorPending.active,
        onCancel = { mirrorPending.clear(); onEvent(MacSettingsEvent.StopMirroring(device.id)) },
        pro = lacks(Capability.Mirror) && !mirroring && card?.connection?.medium != ConnectionMedium.Usb,
        capability = Capability.Mirror,
    ).takeIf { paired }
    // The camera lock lifts while the camera is on.
    val camera = MacTile(
        feature = Feature.Cameras,
        label = stringResource(Res.string.device_action_camera),
        state = stringResource(Res.string.device_tile_camera_body),
        enabled = reachable && card?.actions?.contains(DeviceAction.Webcam) == true,
        onClick = { cameraPending.start(); onCard(MenuDeviceAction.Camera) },
        icon = DesignRes.drawable.ic_camera,
        busy = cameraPending.active,
        pro = lacks(Capability.Cameras) && card?.cameraOn != true,
        capability = Capability.Cameras,
    ).takeIf { paired }
    // Finder and Send carry no paywall lock of their own.
    val files = reachable && card?.actions?.contains(DeviceAction.Finder) == true
    val finder = MacTile(
        feature = Feature.SendFiles,
        label = stringResource(Res.string.device_action_finder),
        state = stringResource(Res.string.device_tile_finder_body),
        enabled = files,
        onClick = { onCard(MenuDeviceAction.OpenInFinder) },
        icon = DesignRes.drawable.ic_folder,
    )
    // Send is enabled whenever Finder is available, even without the Send action.
    val send = MacTile(
        feature = Feature.SendFiles,
        label = stringResource(Res.string.device_action_send_file),
        state = stringResource(Res.string.android_device_send_body),
        enabled = files || reachable && card?.actions?.contains(DeviceAction.Send) == true,
        onClick = { onEvent(MacSettingsEvent.SendFile(device.id)) },
        icon = DesignRes.drawable.ic_upload,
    )
    // For a guest, every capability the owner didn't share shows as locked.
    val locks = guest?.locks
    // locks is null without a guest. The == true checks then leave every tile unlocked.
    val filesLocked = locks?.files == true
    val notShared = stringResource(Res.string.sharing_guest_not_shared)
    // Extend is never null, so it needs no safe call, unlike Mirror and Camera.
    val extendShown = extend.lockedIf(notShared, locks?.extend == true)
    val mirrorShown = mirror?.lockedIf(notShared, locks?.mirror == true)
    val cameraShown = camera?.lockedIf(notShared, locks?.camera == true)
    val finderShown = finder.lockedIf(notShared, filesLocked)
    val sendShown = send.lockedIf(notShared, filesLocked)
    // A phone leads with Mirror when it is shown; otherwise Extend leads.
    val primary = if (device.kind == DeviceKind.Phone && mirrorShown != null) mirrorShown else extendShown
    // The primary tile comes first and is not repeated among the rest.
    val tiles = listOf(primary) +
        listOfNotNull(extendShown, mirrorShown, cameraShown, finderShown, sendShown).filter { it !== primary }
    // The card's ring tiles follow the primary tile.
    val ring = card?.let { ringTiles(it, onCard) }.orEmpty()
    // The share tile shows only when a share handler is given.
    val shareTile = onShare?.let {
        // Always enabled. Only the ShareDevices paywall can lock it.
        MacTile(
            feature = Feature.ManyDevices,
            label = stringResource(Res.string.sharing_mac_share),
            state = stringResource(Res.string.android_device_share_body),
            enabled = true,
            onClick = it,
            icon = DesignRes.drawable.ic_people,
            pro = lacks(PaywallLead.ShareDevices),
            tag = "e2e:sharing.mac.share",
        )
    }
    // Grid order is primary, ring tiles, the remaining tiles, then share. For a paired phone that
    // is Mirror, ring, Extend, Camera, Finder, Send, Share. Dropping the first of tiles removes
    // the primary, so it is not shown twice.
    MacTileGrid(listOf(primary) + ring + tiles.drop(1) + listOfNotNull(shareTile), onLocked)
    // While an extend or mirror is starting, show the connecting strip.
    (if (!relayed && card?.state == MenuDeviceState.Connecting || extendPending.active && !extending) {
        // Read as (direct link and Connecting) or (extend pending but not yet extending). When
        // both could apply, the extend strip takes precedence over the mirror strip.
        stringResource(Res.string.connecting_extend, device.name)
    } else if (mirror != null && mirrorPending.active && !mirroring) {
        // The mirror strip needs the mirror tile, so it never shows for an unpaired Mac.
        stringResource(Res.string.connecting_mirror, device.name)
    } else {
        // With no strip text, nothing is drawn.
        null
    })?.let { ConnectingStrip(it) }
}

/** The Ring and Look tiles for one device card; Look is gated behind the Cameras capability. */
@Composable
private fun ringTiles(
    card: MenuDeviceCard,
    onCard: (MenuDeviceAction) -> Unit,
    withLook: Boolean = true,
): List<MacTile> {
    // One pending handle backs both the Stop and Ring tiles, so whichever tile is shown marks the
    // tap as in flight through its `active` flag.
    val ringPend = rememberPendingAction(card.ring)
    // Look is left out when the caller turns it off or the card is not lookable.
    val look = if (!withLook || !card.lookable) {
        null
    } else {
        val lead = includedLead(capabilityName(Capability.Cameras))
        val onLook = remember(onCard) { { onCard(MenuDeviceAction.Look) } }
        // When the Cameras capability is missing, the tile still shows but is locked, and `gated`
        // handles the click.
        MacTile(
            feature = Feature.Cameras,
            label = stringResource(Res.string.cameras_look_listen),
            state = stringResource(Res.string.android_device_cameras_body),
            enabled = true,
            onClick = gated(Capability.Cameras, lead, onLook),
            icon = DesignRes.drawable.ic_camera,
            pro = lacks(Capability.Cameras),
            capability = Capability.Cameras,
        )
    }
    // "Stop ring" while ringing, else "Ring" when the device can ring.
    val ring = when {
        // Checked before `ringable`, so a device that is already ringing always offers Stop, even
        // if it could not start a new ring now.
        card.ring.active -> {
            // Keyed on the pending handle and `onCard`, so the click lambda stays the same across
            // recompositions and is rebuilt when either one changes.
            val onStop = remember(ringPend, onCard) {
                {
                    // The pending state starts before the action is sent, so the tile shows
                    // activity from the moment of the tap.
                    ringPend.start()
                    onCard(MenuDeviceAction.StopRing)
                }
            }
            MacTile(
                feature = Feature.Find,
                label = stringResource(Res.string.find_stop),
                state = stringResource(Res.string.device_tile_ringing),
                enabled = true,
                onClick = onStop,
                icon = DesignRes.drawable.ic_stop,
                busy = ringPend.active,
            )
        }
        card.ringable -> {
            val onRing = remember(ringPend, onCard) {
                {
                    ringPend.start()
                    onCard(MenuDeviceAction.Ring)
                }
            }
            MacTile(
                feature = Feature.Find,
                label = stringResource(Res.string.find_ring),
                state = stringResource(Res.string.sharing_guest_ring_body),
                enabled = true,
                onClick = onRing,
                icon = DesignRes.drawable.ic_bell_ring,
                busy = ringPend.active,
            )
        }
        else -> null
    }
    // Ring comes before Look, and absent tiles are dropped, so this returns zero, one or two
    // tiles.
    return listOfNotNull(ring, look)
}

/** The ring status note under the tiles. */
@Composable
private fun RingNote(card: MenuDeviceCard, tooMany: Boolean = false) {
    when {
        // Checked first because `TooMany` is not `Idle` and would otherwise fall through to
        // `RingRow`. The caller's `tooMany` flag forces the same warning.
        tooMany || card.ring == RingState.TooMany ->
            Text(
                stringResource(Res.string.sharing_mac_ring_too_many),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.danger,
                modifier = Modifier.testTag("e2e:sharing.mac.ringTooMany"),
            )
        // Any other non-idle ring state is shown by `RingRow`.
        card.ring != RingState.Idle -> RingRow(device = card.name, state = card.ring, onStop = null)
        // Not ringing and the device is offline: explain why it can't ring.
        card.ringable && card.state == MenuDeviceState.Offline ->
            Text(
                stringResource(if (card.kind == DeviceKind.Phone) Res.string.find_off_link_phone else Res.string.find_off_link_device),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        else -> Unit
    }
}

/**
 * The `when` is exhaustive, so every new `ControlBlocker` needs a message here.
 */
internal val ControlBlocker.message: StringResource
    get() = when (this) {
        ControlBlocker.MacAccessibility -> Res.string.device_page_control_needs_mac
        ControlBlocker.Offline -> Res.string.device_page_control_offline
        ControlBlocker.DevicePointer -> Res.string.device_page_control_needs_pointer
        ControlBlocker.DeviceKeyboard -> Res.string.device_page_control_needs_keyboard
        ControlBlocker.Extending -> Res.string.device_page_control_extending
    }

@Composable
private fun GuestSoundCard(state: DeviceSoundUiState, onEvent: (SoundEvent) -> Unit) {
    // A Sound label over a PhoneSoundCard in guest mode.
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Res.string.sound_title),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmall,
        )
        PhoneSoundCard(
            state = state,
            onEvent = onEvent,
            guest = true,
        )
    }
}

@Composable
private fun GuestPhoneTiles(
    page: DevicePage,
    card: MenuDeviceCard?,
    guest: SharedDeviceState,
    onEvent: (MacSettingsEvent) -> Unit,
    onCard: (MenuDeviceAction) -> Unit,
    onLocked: () -> Unit,
) {
    // The Ring and SendFiles tiles for a guest; a tile whose feature the host has not shared is
    // shown locked.
    val locks = guest.phoneLocks
    // When true, card is non-null, which the card!! below relies on; when false, the && stops
    // before card!! is evaluated.
    val reachable = card != null && card.state != MenuDeviceState.Offline
    // A locked ring replaces whatever ringTiles would return; with no card and ring unlocked there
    // is no ring tile, so the grid may hold only the send tile.
    val ringTile = if (locks.ring) listOf(lockedRingTile()) else card?.let { ringTiles(it, onCard, false) }.orEmpty()
    // A locked tile stays enabled so it can be tapped; otherwise it needs a reachable device that can receive files.
    val sendEnabled = locks.files || (reachable && DeviceAction.Send in card!!.actions)
    // The send tile is always built, even with a null card, since its click takes the device id
    // from page.
    val sendTile = MacTile(
        feature = Feature.SendFiles,
        label = stringResource(Res.string.device_action_send_file),
        state = stringResource(
            if (locks.files) Res.string.sharing_guest_not_shared else Res.string.android_device_send_body,
        ),
        enabled = sendEnabled,
        onClick = remember(onEvent, page) { { onEvent(MacSettingsEvent.SendFile(page.device.id)) } },
        icon = DesignRes.drawable.ic_upload,
        locked = locks.files,
        tag = "e2e:sharing.mac.sendFile",
    )
    MacTileGrid(ringTile + sendTile, onLocked)
}

/**
 * This tile stays enabled with a no-op click so it can still be tapped; remember keeps one lambda
 * across recompositions.
 */
@Composable
private fun lockedRingTile(): MacTile = MacTile(
    feature = Feature.Find,
    label = stringResource(Res.string.find_ring),
    state = stringResource(Res.string.sharing_guest_not_shared),
    enabled = true,
    onClick = remember { {} },
    icon = DesignRes.drawable.ic_bell_ring,
    locked = true,
)

// Sound cards for a device, with its Bluetooth and do-not-disturb sections.
@Composable
private fun DeviceSoundCards(
    state: DeviceSoundUiState,
    onEvent: (SoundEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // spacedBy puts spacing.s3 between every child, so the headings get the same gap as the cards.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Res.string.sound_title),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
        )
        PhoneSoundCard(state = state, onEvent = onEvent)
        // When state.bluetooth is null, no Bluetooth card is drawn. Its events go to
        // bluetoothSoundAction along with onEvent, so this composable needs only one SoundEvent
        // callback.
        state.bluetooth?.let { bluetooth ->
            BluetoothCard(
                state = bluetooth,
                onEvent = { event: BluetoothEvent -> bluetoothSoundAction(onEvent, event) },
            )
        }
        Text(
            text = stringResource(Res.string.dnd_title),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
        )
        // Do-not-disturb events take the same route through dndSoundAction, so callers supply only the
        // SoundEvent handler.
        DndCards(
            state = state.dnd,
            onEvent = { event: DndEvent -> dndSoundAction(onEvent, event) },
        )
    }
}

private fun soundCardAction(onCard: (MenuDeviceAction) -> Unit, it: SoundEvent) = onCard(MenuDeviceAction.Sound(it))

/**
 * Bluetooth and Dnd events are nested inside a SoundEvent before forwarding.
 */
private fun bluetoothSoundAction(onEvent: (SoundEvent) -> Unit, it: BluetoothEvent) = onEvent(SoundEvent.Bluetooth(it))

private fun dndSoundAction(onEvent: (SoundEvent) -> Unit, it: DndEvent) = onEvent(SoundEvent.Dnd(it))

/**
 * The event carries the fingerprint and the feature from the access state, so it names both device
 * and feature.
 */
private fun accessEventAction(
    onEvent: (MacSettingsEvent) -> Unit,
    fingerprint: String,
    access: FeatureAccessUiState,
    it: FeatureAccessEvent,
) = onEvent(MacSettingsEvent.Access(fingerprint, access.feature, it))

// Shared-device events from the footer are dropped.
private fun ignoreSharedDeviceEvent(it: SharedDeviceEvent) {}

/**
 * With no tv, the event is dropped.
 */
private fun tvEventAction(tv: String?, tvViews: MacTvViews, event: TvViewEvent) {
    if (tv != null) tvViews.onEvent(tv, event)
}

@Composable
private fun tvVideo(tv: String?, tvViews: MacTvViews, modifier: Modifier) {
    // With no tv, no video is drawn.
    if (tv != null) tvViews.video(tv, modifier)
}

private fun answerHereEventAction(
    onAnswerHereEvent: (String, AnswerHereSetupEvent) -> Unit,
    answerHere: AnswerHereSetupUiState,
    it: AnswerHereSetupEvent,
) = onAnswerHereEvent(answerHere.id, it)

@Composable
private fun ColumnScope.pastOnConnectRow(
    phoneSettings: PhoneSettings,
    onEvent: (MacSettingsEvent) -> Unit,
    screen: PhoneUiState,
) {
    RowDivider()
    // remember keyed on onEvent keeps the same callback across recompositions until onEvent
    // changes. The switch is enabled only while the device is shown on the Mac.
    SwitchRow(
        title = stringResource(Res.string.phone_settings_past),
        subtitle = stringResource(Res.string.phone_settings_past_body),
        checked = phoneSettings.showPastOnConnect,
        onCheckedChange = remember(onEvent) {
            { checked: Boolean -> pastOnConnectAction(onEvent, checked) }
        },
        enabled = screen.device.showOnMac,
    )
}

private fun pastOnConnectAction(onEvent: (MacSettingsEvent) -> Unit, it: Boolean) =
    onEvent(MacSettingsEvent.ShowPastOnConnectChanged(it))

/**
 * Shows the linked-on date and, once revealed, the short key; while the key is hidden,
 * a button reveals it.
 */
@Composable
private fun FlowRowScope.footerKeyLine(page: DevicePage, keyShown: MutableState<Boolean>) {
    val fingerprint = page.fingerprint
    val linkedOn = page.linkedOn?.let { stringResource(Res.string.devices_linked_on, it) }
    // The key is built only when a fingerprint exists and has been revealed; otherwise it stays
    // null and is left out of the line.
    val key = fingerprint?.takeIf { keyShown.value }
        ?.let { stringResource(Res.string.devices_key, shortKey(it)) }
    // listOfNotNull drops a missing date or key, so only the parts present are joined.
    Text(joinedForDisplay(listOfNotNull(linkedOn, key)), style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2)
    // The button shows only while a fingerprint exists and is still hidden. Tapping it sets
    // keyShown, so it disappears and nothing here hides the key again.
    if (fingerprint != null && !keyShown.value) {
        PillButton(
            stringResource(Res.string.devices_show_key),
            { keyShown.value = true },
            style = PillStyle.Quiet,
            height = LinkTheme.density.smallControl,
        )
    }
}

// Footer row with the device key area and either a leave action (shared guest) or a rename action.
@Composable
private fun DeviceFooter(
    page: DevicePage,
    renaming: DeviceRename?,
    onEvent: (MacSettingsEvent) -> Unit,
    guest: SharedDeviceState? = null,
    onGuest: (SharedDeviceEvent) -> Unit = ::ignoreSharedDeviceEvent,
) {
    val device = page.device
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keyed on the fingerprint, so a different key starts hidden again instead of keeping the
        // previous device's revealed state.
        val keyShown = remember(page.fingerprint) { mutableStateOf(false) }
        // Weight 1 gives the key area the width left after the button and lets its items wrap.
        FlowRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            verticalArrangement = Arrangement.Center,
            itemVerticalAlignment = Alignment.CenterVertically,
        ) { footerKeyLine(page, keyShown) }

        // A non-null guest state means a shared guest; the leave action then replaces rename, so
        // guests never get a rename button.
        if (guest != null) {
            DestructiveButton(stringResource(Res.string.sharing_mac_leave), { onGuest(SharedDeviceEvent.Leave) })
        } else {
            // Disabled while any rename is in progress, so a second rename cannot start before the
            // current one ends.
            PillButton(
                text = stringResource(Res.string.device_rename),
                onClick = { onEvent(MacSettingsEvent.RenameDevice(device.id)) },
                style = PillStyle.Ghost,
                enabled = renaming == null,
            )
        }
    }
}

// Short fingerprint: first 8 characters, upper-cased, in groups of four.
fun shortKey(fingerprint: String): String =
    fingerprint.take(8).uppercase().chunked(4).joinToString(" ")

