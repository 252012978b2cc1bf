package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.launch
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.GuideFeature
import now.getlinked.access.ui.FeatureAccessCard
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.account.ui.RemoveFromAccountButton
import now.getlinked.calls.ui.AnswerHereSetupCard
import now.getlinked.calls.ui.AnswerHereSetupEvent
import now.getlinked.calls.ui.AnswerHereSetupUiState
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.ExtendRelayNote
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.connection.ui.MenuDeviceState
import now.getlinked.connection.ui.UnreachableNote
import now.getlinked.designsystem.LinkTheme
import now.getlinked.devicesharing.application.SharedDeviceEvent
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.ui.MacSharedDeviceAbout
import now.getlinked.devicesharing.ui.MacSharedDeviceLeaveDialog
import now.getlinked.devicesharing.ui.MacSharedDevicePaused
import now.getlinked.devicesharing.ui.phoneLocks
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.features.ui.FeatureAskPopover
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.features.ui.guide
import now.getlinked.link.ui.DeviceHeroBand
import now.getlinked.link.ui.ReachFailureNote
import now.getlinked.link.ui.rememberRetryHandover
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.notifications.ui.DeviceClipboardCard
import now.getlinked.notifications.ui.DeviceNotificationsCard
import now.getlinked.notifications.ui.PhoneUiState
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.ui.KeptDeviceRow
import now.getlinked.store.ui.PausedDeviceNote
import now.getlinked.tvremote.ui.TvRemoteEvent
import now.getlinked.tvremote.ui.TvRemotePage
import now.getlinked.tvremote.ui.TvRemoteUiState
import now.getlinked.tvview.ui.MacTvViews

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
    onOpenConversation: (String) -> Unit,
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
        { action: MenuDeviceAction -> card?.let { onDeviceAction(it.id, action) } }
    }
    val requester = remember { BringIntoViewRequester() }
    // The single requester is attached either in the guest-phone branch or at the page foot, never
    // both, since the phone branch returns first. The paused-guest About card gets none, but that
    // branch also returns before any lock can ask to scroll.
    val about = requester
    val scope = rememberCoroutineScope()

    // Hero band: the device identity — the icon plate, the editable name and the status meta.
    DeviceHeroBand(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("e2e:device.band"),
        paused = guest?.paused == true || device.paused,
        padding = PaddingValues(spacing.s5),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            DeviceIconPlate(state = device.state) {
                DeviceKindGlyph(device.kind)
            }
            Spacer(Modifier.width(spacing.s3))
            // Weight gives the title column whatever width remains after the plate and the spacer.
            Column(modifier = Modifier.weight(1f)) {
                DeviceEditableTitle(
                    name = device.name,
                    editing = renaming?.id == device.id,
                    draft = renaming?.takeIf { it.id == device.id }?.draft ?: "",
                    onDraftChange = { onEvent(MacSettingsEvent.DeviceRenameDraft(it)) },
                    onBegin = { onEvent(MacSettingsEvent.BeginRenameDevice(device.id)) },
                    onSave = { onEvent(MacSettingsEvent.CommitRenameDevice(device.id)) },
                )
                DeviceHeroMeta(page, onCard)
            }
        }
    }

    // A guest's own surfaces: the leave dialog.
    guest?.let { MacSharedDeviceLeaveDialog(it, onGuest) }
    // The kept row for a device beyond the plan's limit.
    if (guest == null) {
        // The plan-limit row is for owned devices only. For a TV the larger-plan action makes it
        // the primary TV instead of opening device choice.
        page.limit?.let { limit ->
            KeptDeviceRow(
                kept = limit.kept,
                nextOn = limit.nextOn,
                onLargerPlan = {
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
        DeviceFooter(page, renaming, onEvent, guest, onGuest)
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
            deviceName = guest?.deviceName ?: "",
            onRetry = { retry.start(); onCard(MenuDeviceAction.Connect) },
            onRetryRelay = {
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
                GuestSoundCard(sound) { onCard(MenuDeviceAction.Sound(it)) }
            }
        }
        MacSharedDeviceAbout(guest, Modifier.bringIntoViewRequester(about))
        DeviceFooter(page, renaming, onEvent, guest, onGuest)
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
        val guide = remember(features) { features?.let { guide(it) } }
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
                    ask = ask!!,
                    onEvent = onFeaturesEvent,
                    onOpenSettings = {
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
                access = access,
                onEvent = { onEvent(MacSettingsEvent.Access(fingerprint, access.feature, it)) },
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
            onEvent = onTvRemote,
            viewState = tvState,
            onViewEvent = { tv?.let { fp -> tvViews.act(fp)(it) } },
        ) { modifier ->
            tv?.let { fp -> tvViews.Render(fp, modifier) }
        }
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
                phoneSettings = phoneSettings,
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
            AnswerHereSetupCard(ui) { onAnswerHereEvent?.invoke(ui.deviceId, it) }
        }
    }

    // A paired phone's notifications and clipboard cards.
    screen?.let { ui ->
        DeviceNotificationsCard(ui, onPhoneEvent) {
            PhoneNotificationSettings(phoneSettings, onEvent, ui)
        }
        DeviceClipboardCard(ui, onPhoneEvent)
    }

    // The device's sound cards, when it reports a sound.
    card?.sound?.takeIf { it.sound != null }?.let { sound ->
        DeviceSoundCards(sound) { onCard(MenuDeviceAction.Sound(it)) }
    }

    // The Use card.
    DeviceUseCard(page, onEvent)

    // A guest's About card at the foot, the target its locks scroll to.
    if (guest != null) {
        MacSharedDeviceAbout(guest, Modifier.bringIntoViewRequester(about))
    }

    // Passing guest lets the footer show guest actions; for an owned device it is null.
    DeviceFooter(page, renaming, onEvent, guest, onGuest)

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
