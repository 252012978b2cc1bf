/*
 * Guest-side Compose UI for a device someone else has shared, driven entirely by a
 * SharedDeviceState. Extension properties turn the state into lock flags, the owner's first name
 * and a device form for drawing. The composables read those to render the permission and privacy
 * sections: a TV share gets rows per permission, while a phone share branches early into its own
 * card. The paused note and the leave dialog are separate pieces, and the dialog sends
 * ConfirmLeave or CancelLeave back through onEvent. Previews build states with sampleSharedDevice
 * and render them through AboutFrame in a fixed order.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.account.ui.RemoveDialog
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.OwnerAvatar
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.devicesharing.application.GuestEntry
import now.getlinked.devicesharing.application.SharedDeviceActions
import now.getlinked.devicesharing.application.SharedDeviceEntries
import now.getlinked.devicesharing.application.SharedDeviceEvent
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.DeviceAction
import now.getlinked.link.ui.TileOwner
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_mac_allowed_by
import now.getlinked.ui.resources.sharing_mac_feature_files
import now.getlinked.ui.resources.sharing_mac_feature_ring
import now.getlinked.ui.resources.sharing_mac_feature_sound
import now.getlinked.ui.resources.sharing_mac_files_owner_asked
import now.getlinked.ui.resources.sharing_mac_leave_confirm
import now.getlinked.ui.resources.sharing_mac_leave_confirm_body
import now.getlinked.ui.resources.sharing_mac_leave_confirm_title
import now.getlinked.ui.resources.sharing_mac_locked
import now.getlinked.ui.resources.sharing_mac_paused
import now.getlinked.ui.resources.sharing_mac_paused_guest_body
import now.getlinked.ui.resources.sharing_mac_privacy
import now.getlinked.ui.resources.sharing_mac_privacy_body
import now.getlinked.ui.resources.sharing_mac_screen_body
import now.getlinked.ui.resources.sharing_mac_shared_by_title
import now.getlinked.ui.resources.sharing_mac_shared_with_you_row
import now.getlinked.ui.resources.sharing_mac_show_screen
import now.getlinked.ui.resources.sharing_power
import now.getlinked.ui.resources.sharing_remote_and_apps
import now.getlinked.ui.resources.sharing_shared_by_full
import now.getlinked.ui.resources.sharing_view
import now.getlinked.ui.resources.sharing_view_body
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Which guest entries the TV share keeps locked. */
val SharedDeviceState.locks: MacGuestLocks
    get() = SharedDeviceEntries.locked(tvPerms).let { locked ->
        MacGuestLocks(
            extend = GuestEntry.Extend in locked,
            mirror = GuestEntry.SeeTheTv in locked,
            camera = GuestEntry.Camera in locked,
            files = GuestEntry.Files in locked,
        )
    }

/**
 * Phone counterpart of locks. Each flag is true when SharedDeviceActions.locked reports that
 * action for the phone permissions, and the Send action feeds the files flag.
 */
val SharedDeviceState.phoneLocks: MacPhoneLocks
    get() = SharedDeviceActions.locked(phonePerms).let { locked ->
        MacPhoneLocks(
            ring = DeviceAction.Ring in locked,
            sound = DeviceAction.Sound in locked,
            files = DeviceAction.Send in locked,
        )
    }

/**
 * Text before the first space: "Alex Morgan" gives "Alex". A name with no space comes back whole,
 * because substringBefore returns the full string when the delimiter is missing.
 */
val SharedDeviceState.ownerFirst: String
    get() = ownerName.substringBefore(' ')

/** The owner's face, described as who shared the device. */
@Composable
fun SharedDeviceState.SharedByAvatar(modifier: Modifier = Modifier) =
    OwnerAvatar(
        url = ownerPhoto,
        name = ownerName,
        description = stringResource(Res.string.sharing_shared_by_full, ownerName),
        modifier = modifier.testTag("e2e:sharing.mac.sharedBy"),
    )

/** The owner shown on the device tile. */
fun SharedDeviceState.tileOwner() = TileOwner(
    photo = ownerPhoto,
    name = ownerName,
    modifier = Modifier.testTag("e2e:sharing.mac.sharedBy"),
)

/** A TV share draws as a TV, anything else as a large phone. */
val SharedDeviceState.form: AndroidKind
    get() = if (kind == ShareKind.Tv) AndroidKind.Tv else AndroidKind.LargePhone

/**
 * What the guest may do on a shared TV and who allowed it, plus the privacy note.
 * A shared phone gets its own card.
 */
@Composable
fun MacSharedDeviceAbout(state: SharedDeviceState, modifier: Modifier = Modifier) {
    // A phone share hands off to the phone card and returns, so none of the TV rows below ever
    // read tvPerms for a phone state.
    if (state.kind == ShareKind.Phone) {
        MacSharedPhoneAbout(state, modifier)
        return
    }
    // Theme spacing is read once here and used for every gap and padding below.
    val s = LinkTheme.spacing

    // The outer column stacks two sections, what the guest may do and the privacy note, with the
    // wider gap between them.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(s.s5),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(s.s2)) {
            // The title names only the owner's first name through ownerFirst, so "Alex Morgan"
            // shows as "Alex".
            SectionTitle(
                text = stringResource(Res.string.sharing_mac_allowed_by, state.ownerFirst),
                contentPadding = PaddingValues(start = s.s1),
            )
            // The card pads only vertically and holds the permission rows, separated by RowDivider
            // calls.
            TonalCard(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = s.s2)) {
                // Remote and apps is passed a literal true, so this row shows as allowed for every
                // TV share whatever tvPerms holds.
                CanRow(stringResource(Res.string.sharing_remote_and_apps), true, state.ownerName)
                RowDivider()
                // Power is the only row here without a body string. Its allowed flag comes
                // straight from tvPerms.power.
                CanRow(stringResource(Res.string.sharing_power), state.tvPerms.power, state.ownerName)
                RowDivider()
                // Screen and view rows carry an extra body string next to their allowed flag and
                // the owner's full name.
                CanRow(
                    title = stringResource(Res.string.sharing_mac_show_screen),
                    allowed = state.tvPerms.screen,
                    ownerName = state.ownerName,
                    body = stringResource(Res.string.sharing_mac_screen_body),
                )
                RowDivider()
                CanRow(
                    title = stringResource(Res.string.sharing_view),
                    allowed = state.tvPerms.view,
                    ownerName = state.ownerName,
                    body = stringResource(Res.string.sharing_view_body),
                )
                RowDivider()
                // The rest of the TV permissions go to MoreCanRows, which gets the whole tvPerms
                // and the owner's full name.
                MoreCanRows(state.tvPerms, state.ownerName)
            }
        }

        // The privacy section does not depend on any permission, so every TV share shows it.
        Column(verticalArrangement = Arrangement.spacedBy(s.s2)) {
            SectionTitle(
                text = stringResource(Res.string.sharing_mac_privacy),
                contentPadding = PaddingValues(start = s.s1),
            )
            // Unlike the permission card, this card pads on all sides, because it holds a single
            // block of text rather than rows.
            TonalCard(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(s.s4)) {
                Text(
                    text = stringResource(Res.string.sharing_mac_privacy_body, state.ownerFirst),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/** The guest's side of a shared phone: one card naming the owner and what they share. */
@Composable
fun MacSharedPhoneAbout(state: SharedDeviceState, modifier: Modifier = Modifier) {
    // Spacing for the gaps and paddings in the phone card.
    val s = LinkTheme.spacing
    // Phone permissions are read once and shared by the three rows.
    val perms = state.phonePerms

    // The phone variant has a single section, a title naming the owner above one card, so it uses
    // only the small gap.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(s.s2),
    ) {
        SectionTitle(
            text = stringResource(Res.string.sharing_mac_shared_by_title, state.ownerName),
            contentPadding = PaddingValues(start = s.s1),
        )
        // The test tag lets end-to-end tests find the phone card apart from the TV layout.
        TonalCard(
            modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.mac.sharedPhone"),
            contentPadding = PaddingValues(vertical = s.s2),
        ) {
            // One allowed body is resolved once and reused by all three rows. SharedRow shows it
            // only when the row is allowed, so a locked row never uses it.
            val allowedBody = stringResource(Res.string.sharing_mac_shared_with_you_row)
            // Each row gets the owner's first name, which SharedRow puts into the locked subtitle
            // when the permission is off.
            SharedRow(stringResource(Res.string.sharing_mac_feature_ring), perms.ring, allowedBody, state.ownerFirst)
            RowDivider()
            SharedRow(stringResource(Res.string.sharing_mac_feature_sound), perms.sound, allowedBody, state.ownerFirst)
            RowDivider()
            // With the owner's ask option on, the files row says the owner is asked instead of the plain body.
            SharedRow(
                stringResource(Res.string.sharing_mac_feature_files),
                perms.files,
                if (perms.filesAsk) stringResource(Res.string.sharing_mac_files_owner_asked, state.ownerFirst) else allowedBody,
                state.ownerFirst,
            )
        }
    }
}

/** One row of the guest's own rights; a locked row names the owner instead of the body. */
@Composable
private fun SharedRow(feature: String, allowed: Boolean, allowedBody: String, owner: String) =
    ListRow(
        title = feature,
        subtitle = if (allowed) allowedBody else stringResource(Res.string.sharing_mac_locked, owner),
        leading = {
            Icon(
                painter = painterResource(if (allowed) DesignRes.drawable.ic_check else DesignRes.drawable.ic_lock),
                contentDescription = null,
                tint = if (allowed) MaterialTheme.colorScheme.primary else LinkTheme.colors.text3,
            )
        },
    )

/** The note a guest sees while the owner has paused the share. */
@Composable
fun MacSharedDevicePaused(state: SharedDeviceState, modifier: Modifier = Modifier) =
    NoteCard(
        text = stringResource(Res.string.sharing_mac_paused_guest_body, state.ownerFirst),
        icon = painterResource(DesignRes.drawable.ic_pause),
        modifier = modifier.fillMaxWidth(),
        title = stringResource(Res.string.sharing_mac_paused),
        tint = LinkTheme.colors.warning,
    )

/** Confirms leaving the shared device; shown only while the state is leaving. */
@Composable
fun MacSharedDeviceLeaveDialog(state: SharedDeviceState, onEvent: (SharedDeviceEvent) -> Unit) {
    // When the state is not leaving, nothing is composed, so the dialog leaves composition as soon
    // as leaving turns false.
    if (!state.leaving) return
    // Title uses the device name and body the owner's first name. Both callbacks are remembered
    // keyed on onEvent, so they keep the same instances across recompositions until a new handler
    // arrives.
    RemoveDialog(
        title = stringResource(Res.string.sharing_mac_leave_confirm_title, state.deviceName),
        body = stringResource(Res.string.sharing_mac_leave_confirm_body, state.ownerFirst),
        onConfirm = remember(onEvent) { { onEvent(SharedDeviceEvent.ConfirmLeave) } },
        onDismiss = remember(onEvent) { { onEvent(SharedDeviceEvent.CancelLeave) } },
        confirmLabel = stringResource(Res.string.sharing_mac_leave_confirm),
    )
}

// Previews of the guest's side of a shared device.

private val Wifi = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)

/**
 * Preview sample: the device name follows perms.kind, and connected is always the opposite of paused,
 * so the two never disagree.
 */
fun sampleSharedDevice(
    perms: SharePerms = TvPerms(),
    paused: Boolean = false,
    photo: Boolean = false,
) = SharedDeviceState(
    fingerprint = "00112233445566ff",
    shareId = ShareId("0123456789abcdef"),
    deviceName = if (perms.kind == ShareKind.Phone) "Alex's Pixel 9" else "Living room TV",
    ownerName = "Alex Morgan",
    ownerPhoto = if (photo) previewPhotoUrl() else null,
    connected = !paused,
    // No connection while the share is paused.
    connection = if (paused) null else Wifi,
    perms = perms,
    paused = paused,
)

/**
 * Renders a sample state as the guest screen would stack it: the optional paused note, then the
 * about section, then the leave dialog. Everything uses the Pointer density of LinkTheme.
 */
@Composable
private fun AboutFrame(state: SharedDeviceState) {
    // Previews render on the wallpaper at reading width.
    LinkTheme(density = LinkDensity.Pointer) {
        // A fixed reading width keeps every preview the same size whatever the preview pane's
        // width.
        Wallpaper(modifier = Modifier.width(LinkSizes.readingWidth).padding(LinkTheme.spacing.s6)) {
            Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s5)) {
                // The paused note is composed only for a paused sample, above the about section.
                if (state.paused) MacSharedDevicePaused(state)
                MacSharedDeviceAbout(state)
                // The remembered handler ignores every event, so a dialog shown in a preview has
                // no effect when pressed.
                MacSharedDeviceLeaveDialog(state, onEvent = remember { { _: SharedDeviceEvent -> } })
            }
        }
    }
}

/**
 * Remote and apps come with every share; every other TV permission keeps its default.
 */
@Preview
@Composable
private fun MacSharedDeviceAboutPreview() = AboutFrame(sampleSharedDevice(TvPerms()))

/** Every TV permission on. */
@Preview
@Composable
private fun MacSharedDeviceAboutEverythingPreview() = AboutFrame(
    sampleSharedDevice(
        TvPerms(
            power = true, play = true, media = true, files = true,
            screen = true, view = true, notifications = true, camera = true,
        ),
    ),
)

/** Every TV permission off. */
@Preview
@Composable
private fun MacSharedDeviceAboutNothingPreview() = AboutFrame(
    sampleSharedDevice(
        TvPerms(
            power = false, play = false, media = false, files = false,
            screen = false, view = false, notifications = false, camera = false,
        ),
    ),
)

/**
 * Default TvPerms with paused set. sampleSharedDevice then makes connected false and connection
 * null, and AboutFrame adds the paused note above the about section.
 */
@Preview
@Composable
private fun MacSharedDeviceAboutPausedPreview() = AboutFrame(sampleSharedDevice(paused = true))

/**
 * Default PhonePerms with photo set, so ownerPhoto is previewPhotoUrl() rather than null.
 */
@Preview
@Composable
private fun MacSharedPhoneAboutPreview() =
    AboutFrame(sampleSharedDevice(PhonePerms(), photo = true))

/**
 * Like the phone preview but without a photo, and with PhonePerms built from one true followed by
 * three false positional arguments.
 */
@Preview
@Composable
private fun MacSharedPhoneAboutLockedPreview() =
    AboutFrame(sampleSharedDevice(PhonePerms(true, false, false, false)))
