/*
 * Renders the owner-side sharing page for one device from a SharingPageUiState and passes the
 * user's actions out through onEvent, onBack and onRemoveAlways. DeviceSharingPage either shows
 * the invite flow or a scaffold whose content stacks these sections in order: the paused notice,
 * People, Invite, the new-people card and the always-accepted list. It also hosts the snackbars
 * and the stop-sharing confirmation. Permission switches never change state themselves; each
 * toggle builds a whole new perms value and sends it up. The second half builds sample states and
 * previews that pin the relative-time clock to SAMPLE_NOW.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.account.ui.RemoveDialog
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Avatar
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedList
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_mail
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.InviteForm
import now.getlinked.devicesharing.application.SharingInvite
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPerson
import now.getlinked.devicesharing.application.SharingPersonDevice
import now.getlinked.devicesharing.domain.InviteKind
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.rememberNow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_page_pro_body
import now.getlinked.ui.resources.sharing_page_pro_title
import now.getlinked.ui.resources.sharing_owner_full
import now.getlinked.ui.resources.sharing_page_invite
import now.getlinked.ui.resources.sharing_owner_get_pro
import now.getlinked.ui.resources.sharing_page_footnote
import now.getlinked.ui.resources.sharing_always_accept_status
import now.getlinked.ui.resources.sharing_invite_link_copied
import now.getlinked.ui.resources.sharing_new_people
import now.getlinked.ui.resources.sharing_new_people_label
import now.getlinked.ui.resources.sharing_new_people_note
import now.getlinked.ui.resources.sharing_new_people_open
import now.getlinked.ui.resources.sharing_owner_cancel
import now.getlinked.ui.resources.sharing_owner_paused_title
import now.getlinked.ui.resources.sharing_owner_sent
import now.getlinked.ui.resources.sharing_owner_stop_confirm
import now.getlinked.ui.resources.sharing_owner_stop_confirm_title
import now.getlinked.ui.resources.sharing_page_always
import now.getlinked.ui.resources.sharing_page_always_line
import now.getlinked.ui.resources.sharing_page_always_remove
import now.getlinked.ui.resources.sharing_page_battery
import now.getlinked.ui.resources.sharing_page_cancel_invite
import now.getlinked.ui.resources.sharing_page_devices
import now.getlinked.ui.resources.sharing_page_files
import now.getlinked.ui.resources.sharing_page_files_ask
import now.getlinked.ui.resources.sharing_page_files_ask_body
import now.getlinked.ui.resources.sharing_page_files_body
import now.getlinked.ui.resources.sharing_page_invited_email
import now.getlinked.ui.resources.sharing_page_invited_link
import now.getlinked.ui.resources.sharing_page_invited_today
import now.getlinked.ui.resources.sharing_page_link
import now.getlinked.ui.resources.sharing_page_media
import now.getlinked.ui.resources.sharing_page_media_body
import now.getlinked.ui.resources.sharing_page_no_devices
import now.getlinked.ui.resources.sharing_page_nobody
import now.getlinked.ui.resources.sharing_page_not_saved
import now.getlinked.ui.resources.sharing_page_paused_body
import now.getlinked.ui.resources.sharing_page_people
import now.getlinked.ui.resources.sharing_page_person_paused
import now.getlinked.ui.resources.sharing_page_ring
import now.getlinked.ui.resources.sharing_page_ring_body
import now.getlinked.ui.resources.sharing_page_sound
import now.getlinked.ui.resources.sharing_page_sound_body
import now.getlinked.ui.resources.sharing_page_switch_battery_subtitle
import now.getlinked.ui.resources.sharing_page_title
import now.getlinked.ui.resources.sharing_page_using_now
import now.getlinked.ui.resources.sharing_person_stop_body
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * One hour and one day in milliseconds (60 × 60 × 1000, and 24 of those).
 */
private const val HOUR_MS = 3_600_000L
private const val DAY_MS = 86_400_000L
/**
 * Fixed "now" the previews install as the clock; the sample email invite expires 522,000,000 ms
 * after it, which is about 6.04 days.
 */
const val SAMPLE_NOW = 1762870000000L

/**
 * Page entry point. The always-accepted rows and their remove callback come in separately from
 * state, and newPeopleOpen only seeds the new-people card's first open state.
 */
@Composable
fun DeviceSharingPage(
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    alwaysAccepted: List<AlwaysAcceptedRow> = emptyList(),
    onRemoveAlways: (AlwaysAcceptedRow) -> Unit = {},
    newPeopleOpen: Boolean = false,
) {
    val spacing = LinkTheme.spacing
    // Restarts whenever the shown device changes; cleans up when the page leaves composition.
    DisposableEffect(state.device) {
        // Runs both on leaving composition and when the device changes, so the old page is closed
        // before the new one shows.
        onDispose {
            // The effect is keyed on state.device alone, so other state changes recompose without
            // sending Closed.
            onEvent(SharingPageEvent.Closed)
        }
    }
    // Null while no invite has been sent; otherwise the text names the recipient, using
    // inviteeName's result or the raw sentTo text when that returns null.
    SnackbarOn(
        message = state.invite.sentTo?.let { sentTo -> stringResource(Res.string.sharing_owner_sent, inviteeName(sentTo) ?: sentTo) },
    )
    // Shown only once at least one copy was counted. Passing copies as the key makes each new
    // count a new key even though the text stays the same, for example when copies goes from 1 to
    // 2.
    SnackbarOn(
        message = stringResource(Res.string.sharing_invite_link_copied).takeIf { state.invite.copies > 0 },
        key = state.invite.copies,
    )
    // While inviting, the invite flow takes the place of the page.
    if (state.inviting) {
        SharingInvitePage(state = state, onEvent = onEvent, modifier = modifier)
        // The effect and snackbars above are set up before this return, so they keep running while
        // the invite flow is shown; the scaffold, its content and the stop dialog are skipped.
        return
    }
    PageScaffold(
        title = stringResource(Res.string.sharing_page_title),
        onBack = onBack,
        modifier = modifier,
    ) { paddingValues ->
        DeviceSharingPageContent(state, onEvent, alwaysAccepted, newPeopleOpen, onRemoveAlways, spacing, paddingValues)
    }
    // Confirmation for the person whose share is being stopped.
    val stopping = state.stopping?.let { id -> state.people.firstOrNull { it.share == id } }
    // No dialog when stopping is null or names a share that is not in people.
    if (stopping != null) {
        // First word of the trimmed name: "Sam Patel" gives "Sam", and a one-word name is kept
        // whole. Trimming first keeps a leading space from producing an empty word.
        val first = stopping.name.trim().substringBefore(' ')
        // Confirm and dismiss only send events; the dialog stays up until whoever handles them
        // clears state.stopping.
        RemoveDialog(
            title = stringResource(Res.string.sharing_owner_stop_confirm_title, first),
            body = stringResource(Res.string.sharing_person_stop_body, first, state.deviceName),
            confirmLabel = stringResource(Res.string.sharing_owner_stop_confirm),
            onConfirm = { onEvent(SharingPageEvent.ConfirmStop) },
            onDismiss = { onEvent(SharingPageEvent.DismissStop) },
        )
    }
}

/** Collapsible card describing what people who aren't connected yet can do. */
@Composable
private fun NewPeopleCan(state: SharingPageUiState, onEvent: (SharingPageEvent) -> Unit, startOpen: Boolean) {
    val spacing = LinkTheme.spacing
    // rememberSaveable has no keys, so startOpen is read only on first composition and the flag
    // survives configuration changes; later newPeopleOpen values neither open nor close the card.
    val open = rememberSaveable { mutableStateOf(startOpen) }
    TonalCard(Modifier.fillMaxWidth().testTag("e2e:sharing.newPeople")) {
        newPeopleCanContent(open, state, onEvent, spacing)
    }
}

/** One always-accepted device, for the preview below. */
private val alwaysAcceptedPreview =
    listOf(AlwaysAcceptedRow("0123456789abcdef", Fingerprint("cc00000000000001"), "Sam's Galaxy S25", "Sam Patel"))

@Preview
@Composable
private fun AlwaysAcceptedCardPreview() {
    // Renders the section directly with one sample row and a no-op remove callback.
    AlwaysAccepted(alwaysAcceptedPreview, {})
}

/**
 * The explicit phone-sharing switches inside a tonal card. Each switch writes the whole [PhonePerms]
 * value back through [onChange].
 */
@Composable
fun PhoneSwitches(
    perms: PhonePerms,
    onChange: (PhonePerms) -> Unit,
    modifier: Modifier = Modifier,
    tag: String = "e2e:sharing",
    blocks: SwitchBlocks = SwitchBlocks(null, ShareBlocks()),
) {
    TonalCard(modifier = modifier) {
        phoneSwitchesContent(blocks, perms, onChange, tag)
    }
}

/**
 * The People block: a titled list of people and invites, or a placeholder text when there are none.
 */
@Composable
private fun People(state: SharingPageUiState, onEvent: (SharingPageEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        SectionTitle(
            text = stringResource(Res.string.sharing_page_people),
            contentPadding = PaddingValues(start = spacing.s1, bottom = spacing.s1),
        )
        // The placeholder needs both lists empty; a single pending invite is enough to show the
        // list.
        if (state.people.isEmpty() && state.invites.isEmpty()) {
            Text(
                text = stringResource(Res.string.sharing_page_nobody),
                modifier = Modifier.padding(start = spacing.s1),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        } else {
            // One "now" read shared by the whole list.
            val now = rememberNow()
            SegmentedList {
                // The rows are added inside this list's scope.
                peopleSegments(state, now, onEvent)
            }
        }
    }
}

/**
 * One row in the People segment list; tapping it opens the person.
 */
@Composable
private fun PersonRow(shape: Shape, person: SharingPerson, onEvent: (SharingPageEvent) -> Unit) {
    // The click lambda is remembered per onEvent and person, so it keeps its identity across
    // recompositions until one of them changes; it opens the person by share id.
    SegmentRow(
        shape = shape,
        modifier = Modifier.testTag("e2e:sharing.person"),
        onClick = remember(onEvent, person) { { onEvent(SharingPageEvent.OpenPerson(person.share)) } },
        leading = { personPhoto(person) },
        trailing = {},
    ) {
        personDetails(person)
    }
}

// The person's one-line subtitle: how many devices, layered with the live states (paused,
// using now).
@Composable
private fun SharingPerson.line(): String {
    // No devices gets its own text instead of a zero plural; otherwise the count is passed both as
    // the plural selector and as the format argument.
    val deviceText = if (devices.isEmpty()) {
        stringResource(Res.string.sharing_page_no_devices)
    } else {
        pluralStringResource(Res.plurals.sharing_page_devices, devices.size, devices.size)
    }
    // Paused wins over usingNow. A paused person with two devices shows the paused text wrapping
    // the two-device text, even when usingNow is also true.
    return when {
        paused -> stringResource(Res.string.sharing_page_person_paused, deviceText)
        usingNow -> stringResource(Res.string.sharing_page_using_now, deviceText)
        else -> deviceText
    }
}

// A not-yet-accepted device invite, shown with its validity, the owner's own to cancel.
@Composable
private fun InviteRow(
    shape: Shape,
    invite: SharingInvite,
    now: Long,
    onEvent: (SharingPageEvent) -> Unit,
    cancelling: Boolean = false,
) {
    // Milliseconds until expiry; negative once now is past expiresAt.
    val remaining = invite.expiresAt - now
    // Only Email invites count in days; every other kind is counted in hours like a link.
    val email = invite.kind == InviteKind.Email
    val validity = if (email) {
        // Whole days, truncated. At SAMPLE_NOW the sample invite has 522,000,000 ms left, or 6.04
        // days, so it shows 6. Anything under one day, including an expired invite, shows the
        // "today" text.
        val days = (remaining / 86_400_000).toInt()
        if (days <= 0) stringResource(Res.string.sharing_page_invited_today)
        else pluralStringResource(Res.plurals.sharing_page_invited_email, days, days)
    } else {
        // Hours left, rounded up and never below one.
        val hours = ((remaining + 3_599_999) / 3_600_000).toInt().coerceAtLeast(1)
        // Example: 72,000,000 ms left, as in the full preview's link invite, gives (72,000,000 +
        // 3,599,999) / 3,600,000 = 20 hours. Ninety minutes gives 2, and an expired link still
        // shows 1.
        pluralStringResource(Res.plurals.sharing_page_invited_link, hours, hours)
    }
    // Link invites carry no email, so the title falls back to the generic link text.
    SegmentRow(
        shape = shape,
        title = invite.email ?: stringResource(Res.string.sharing_page_link),
        subtitle = validity,
        leading = { inviteAvatar(email, invite) },
        trailing = { inviteCancelButton(onEvent, invite, cancelling) },
        modifier = Modifier.testTag("e2e:sharing.invited"),
    )
}

// Always-accepted senders, each removable.
@Composable
private fun AlwaysAccepted(
    rows: List<AlwaysAcceptedRow>,
    onRemove: (AlwaysAcceptedRow) -> Unit,
) {
    val spacing = LinkTheme.spacing
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        SectionTitle(
            text = stringResource(Res.string.sharing_page_always),
            contentPadding = PaddingValues(start = spacing.s1, end = spacing.s1),
        )
        // One segment per row. The caller decides whether to show the section at all, so an empty
        // list would still draw the title.
        SegmentedList {
            alwaysAcceptedRows(rows, onRemove)
        }
    }
}

/**
 * Action block under the people list. What it shows depends on sharePro, paused and canInvite,
 * checked in that order, with the footnote always last.
 */
@Composable
private fun Invite(state: SharingPageUiState, onEvent: (SharingPageEvent) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start
    ) {
        // Without Pro: nothing while paused, otherwise a Pro nudge.
        // With Pro: the invite button, or a note when no more invites are possible.
        when {
            // DeviceSharingPageContent already shows the paused note with its own GetPro button
            // when paused without Pro, so this branch avoids a second button.
            !state.sharePro && state.paused -> Unit

            !state.sharePro -> {
                NoteCard(
                    text = stringResource(
                        Res.string.sharing_page_pro_body,
                        state.deviceName,
                    ),
                    icon = painterResource(DesignRes.drawable.ic_star),
                    title = stringResource(Res.string.sharing_page_pro_title),
                )
                GetPro(onEvent)
            }

            // canInvite only matters with Pro, since every non-Pro case has matched an earlier
            // branch.
            !state.canInvite -> Text(
                text = stringResource(Res.string.sharing_owner_full),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )

            else -> {
                // Only sends OpenInvite; DeviceSharingPage swaps in the invite flow once
                // state.inviting becomes true.
                PillButton(
                    text = stringResource(Res.string.sharing_page_invite),
                    onClick = { onEvent(SharingPageEvent.OpenInvite) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("e2e:sharing.invite"),
                    style = PillStyle.Primary,
                    icon = painterResource(DesignRes.drawable.ic_mail),
                )
            }
        }
        // Shown under every branch, including the empty paused one.
        Footnote()
    }
}

@Composable
private fun GetPro(onEvent: (SharingPageEvent) -> Unit) {
    // Sends GetPro; used both by Invite and by the paused notice.
    PillButton(
        text = stringResource(Res.string.sharing_owner_get_pro),
        onClick = { onEvent(SharingPageEvent.GetPro) },
        style = PillStyle.Primary,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("e2e:sharing.getPro"),
    )
}

@Composable
private fun Footnote() {
    Text(
        text = stringResource(Res.string.sharing_page_footnote),
        style = MaterialTheme.typography.bodySmall,
        color = LinkTheme.colors.text2,
    )
}

/**
 * Sample device fingerprint used as state.device by every sample page.
 */
val samplePhoneFingerprint: Fingerprint = Fingerprint("aa00000000000009")

val sampleShareId: ShareId = ShareId("0123456789abcdef")

/**
 * paused and photo are the only parts that vary. sampleShareId is also the share the stop-confirm
 * preview targets, so that dialog finds Sam.
 */
fun sampleSam(paused: Boolean = false, photo: Boolean = false): SharingPerson =
    SharingPerson(
        sampleShareId,
        "Sam Patel",
        "sam.patel@example.com",
        if (photo) previewPhotoUrl() else null,
        listOf(
            SharingPersonDevice(Fingerprint("cc00000000000001"), "Sam's Galaxy S25", "phone", true),
            SharingPersonDevice(Fingerprint("cc00000000000002"), "Sam's MacBook Air", "mac", false),
        ),
        1762610800000L,
        paused,
        PhonePerms(sound = false),
    )

/**
 * Riley's share id is the same one the full preview gives its "Riley Chen" copy of Sam.
 */
fun sampleRiley(): SharingPerson =
    SharingPerson(
        ShareId("0123456789abcde1"),
        "Riley Chen",
        "riley.chen@example.com",
        null,
        listOf(
            SharingPersonDevice(Fingerprint("cc00000000000003"), "Riley's Pixel 8a", "phone", false),
        ),
        1762092400000L,
        false,
        PhonePerms(ring = false),
    )

/** Sample sharing page state for one device: two people and one pending
 *  email invite, with TV-specific permissions when [kind] is a TV. */
fun sampleSharingPage(kind: ShareKind = ShareKind.Phone): SharingPageUiState =
    SharingPageUiState(
        device = samplePhoneFingerprint,
        kind = kind,
        deviceName = if (kind == ShareKind.Tv) "Living room TV" else "Alex's Pixel 9",
        defaults = kind.defaults,
        people = if (kind == ShareKind.Tv) {
            // The TV variant swaps each person's perms for TvPerms via copy and keeps every other
            // field from the phone samples.
            listOf(
                sampleSam().copy(perms = TvPerms(screen = true)),
                sampleRiley().copy(perms = TvPerms(power = false, play = false)),
            )
        } else {
            listOf(sampleSam(), sampleRiley())
        },
        invites = listOf(
            SharingInvite(
                "1111111111111111",
                InviteKind.Email,
                "jordan.lee@example.com",
                1763_392_000_000L,
            ),
        ),
    )

/**
 * Default screen is FoldCover and the new-people card starts closed; most previews below go
 * through this so they share the fixed clock.
 */
@Composable
fun SharingPageOn(
    state: SharingPageUiState,
    screen: PreviewScreen = PreviewScreen.FoldCover,
    newPeopleOpen: Boolean = false,
) {
    // Frozen relative-time clock so invite rows read deterministically.
    CompositionLocalProvider(LocalClock provides FixedClock(SAMPLE_NOW)) {
        SharingPageOnContentPreview(screen, state, newPeopleOpen)
    }
}

@Preview
@Composable
private fun SharingDevicePagePhonePreview() {
    SharingPageOn(sampleSharingPage())
}

@Preview
@Composable
private fun SharingDevicePageNewPeoplePreview() {
    // Defaults with media on and files off, Sam with a photo, and the card open so the switches
    // for these defaults are visible.
    SharingPageOn(
        sampleSharingPage().copy(
            defaults = PhonePerms(media = true, files = false),
            people = listOf(sampleSam(photo = true), sampleRiley()),
        ),
        newPeopleOpen = true,
    )
}

@Preview
@Composable
private fun SharingDevicePagePhoneNoFilesPreview() {
    // Only media is set explicitly; the other PhonePerms fields keep their constructor defaults.
    SharingPageOn(
        sampleSharingPage().copy(
            defaults = PhonePerms(media = false),
        ),
        newPeopleOpen = true,
    )
}

@Preview
@Composable
private fun SharingDevicePageTvPreview() {
    SharingPageOn(sampleSharingPage(ShareKind.Tv), newPeopleOpen = true)
}

@Preview
@Composable
private fun SharingDevicePageTvFoldedPreview() {
    // The same TV page on the default screen with the new-people sheet closed.
    SharingPageOn(sampleSharingPage(ShareKind.Tv))
}

@Preview
@Composable
private fun SharingDevicePageEmptyPreview() {
    // This differs from the not-Pro preview only in keeping the sample's sharePro value.
    SharingPageOn(sampleSharingPage().copy(people = emptyList(), invites = emptyList()))
}

@Preview
@Composable
private fun SharingDevicePagePausedPreview() {
    // A single paused person.
    SharingPageOn(
        sampleSharingPage().copy(
            people = listOf(sampleSam(paused = true)),
            sharePro = false,
        ),
    )
}

@Preview
@Composable
private fun SharingDevicePageNotProPreview() {
    // No people or invites, without Pro.
    SharingPageOn(sampleSharingPage().copy(people = emptyList(), invites = emptyList(), sharePro = false))
}

@Preview
@Composable
private fun SharingDevicePageInviteSentPreview() {
    SharingPageOn(
        sampleSharingPage().copy(
            invite = InviteForm(email = "jordan.lee@example.com"),
        ),
    )
}

// Draws the "new people" section of the device sharing page: a toggle row with a
// permission pill row and a note, which expands a set of default share switches,
// plus a warning when the defaults were not saved.
@Composable
private fun ColumnScope.newPeopleCanContent(
    open: MutableState<Boolean>,
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    spacing: LinkSpacing,
) {
    val shapes = LinkTheme.shapes
    // The whole row toggles the card. The chevron turns 180° while the card is open.
    SegmentRow(
        leading = {
            Icon(
                painter = painterResource(DesignRes.drawable.ic_expand_more),
                contentDescription = stringResource(Res.string.sharing_new_people_open),
                modifier = Modifier.rotate(if (open.value) 180f else 0f),
                tint = LinkTheme.colors.text2,
            )
        },
        shape = shapes.card,
        modifier = Modifier.testTag("e2e:sharing.newPeopleToggle"),
        onClick = { open.value = !open.value },
        content = {
            Text(
                text = stringResource(Res.string.sharing_new_people),
                style = MaterialTheme.typography.titleMedium,
            )
            PermPills(state.defaults, modifier = Modifier.padding(vertical = spacing.s1))
            Text(
                text = stringResource(Res.string.sharing_new_people_note),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        },
    )
    // The switches and any not-saved warning exist only while the card is open, so a refusal stays
    // hidden while it is closed.
    if (open.value) {
        // Changes go out as SetDefaults, and the shown values come only from state.defaults, so a
        // toggle appears once the new defaults come back in state.
        ShareSwitches(
            perms = state.defaults,
            onChange = { onEvent(SharingPageEvent.SetDefaults(it)) },
            device = state.device,
            tag = "e2e:sharing.new",
        )
        // Only the presence of defaultsRefusal matters here; any refusal value shows the same
        // warning.
        state.defaultsRefusal?.let { NoteCard(stringResource(Res.string.sharing_page_not_saved), icon = painterResource(DesignRes.drawable.ic_warning), tint = LinkTheme.colors.warning, modifier = Modifier.padding(spacing.s3)) }
    }
}

/** People segments: existing accounts, then pending invites. */
private fun SegmentedListScope.peopleSegments(
    state: SharingPageUiState,
    now: Long,
    onEvent: (SharingPageEvent) -> Unit,
) {
    // All people come before all invites, and each group keeps the order of its list in state.
    for (person in state.people) {
        item { shape ->
            PersonRow(shape, person, onEvent)
        }
    }
    for (invite in state.invites) {
        // An invite's cancel button shows loading while its id is in state.invite.cancelling.
        item { shape ->
            InviteRow(shape, invite, now, onEvent, invite.id in state.invite.cancelling)
        }
    }
}

@Composable
private fun personPhoto(person: SharingPerson) {
    ProfilePhoto(person.photo, person.initial)
}

@Composable
private fun ColumnScope.personDetails(person: SharingPerson) {
    // Name and subtitle each allow two lines before the ellipsis. The pills below show this
    // person's own perms, not the defaults.
    Text(
        person.name,
        style = MaterialTheme.typography.bodyLarge,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
    Text(person.line(), color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium, overflow = TextOverflow.Ellipsis, maxLines = 2)
    PermPills(person.perms, Modifier.padding(top = LinkTheme.spacing.s1))
}

@Composable
private fun inviteAvatar(email: Boolean, invite: SharingInvite) {
    if (email) {
        Avatar((invite.email ?: "").take(1).uppercase())
    } else {
        IconAvatar(painterResource(DesignRes.drawable.ic_link))
    }
}

@Composable
private fun inviteCancelButton(onEvent: (SharingPageEvent) -> Unit, invite: SharingInvite, cancelling: Boolean) {
    // Loading is driven by the cancelling flag. A tap sends CancelInvite with the invite's id.
    PillButton(
        stringResource(Res.string.sharing_owner_cancel),
        { onEvent(SharingPageEvent.CancelInvite(invite.id)) },
        Modifier.testTag("e2e:sharing.cancelInvite"),
        style = PillStyle.Quiet,
        loading = cancelling,
    )
}

/** "Always accepted" rules: one row each, with actions at the trailing edge. */
private fun SegmentedListScope.alwaysAcceptedRows(
    rows: List<AlwaysAcceptedRow>,
    onRemove: (AlwaysAcceptedRow) -> Unit,
) {
    // Each rule is its own segment, titled with a line built from its device name and then its
    // person name.
    for (row in rows) {
        item { shape ->
            SegmentRow(
                shape,
                stringResource(Res.string.sharing_page_always_line, row.deviceName, row.personName),
                Modifier.testTag("e2e:sharing.always"),
                trailing = { AlwaysAcceptedRemoveButton(row, onRemove) },
            )
        }
    }
}

// Remove button shown for a single always-accepted row.
@Composable
private fun AlwaysAcceptedRemoveButton(
    row: AlwaysAcceptedRow,
    onRemove: (AlwaysAcceptedRow) -> Unit,
) {
    val removeLabel = stringResource(Res.string.sharing_page_always_remove)
    // Remembered per onRemove and row, so the button's onClick keeps its identity between
    // recompositions.
    val onRemoveClick = remember(onRemove, row) { { onRemove(row) } }
    PillButton(
        text = removeLabel,
        onClick = onRemoveClick,
        modifier = Modifier.testTag("e2e:sharing.alwaysRemove"),
        style = PillStyle.Quiet,
    )
}

// Sharing page content rendered on the given preview screen, with no-op callbacks.
@Composable
private fun SharingPageOnContentPreview(
    screen: PreviewScreen,
    state: SharingPageUiState,
    newPeopleOpen: Boolean,
) {
    // The callbacks are remembered no-ops, so Closed and every other event are dropped in
    // previews, and the lambdas stay the same across recompositions.
    PreviewOnScreen(screen) {
        DeviceSharingPage(
            state = state,
            onEvent = remember<(SharingPageEvent) -> Unit> { {} },
            onBack = remember { {} },
            newPeopleOpen = newPeopleOpen,
        )
    }
}

@Composable
@Preview
private fun SharingDevicePageNotSavedPreview() {
    // ShareRefusal.Unknown is enough to show the warning. The card starts open because the warning
    // only renders while it is open.
    SharingPageOn(
        state = sampleSharingPage().copy(
            defaultsRefusal = ShareRefusal.Unknown,
        ),
        newPeopleOpen = true,
    )
}

@Composable
@Preview
private fun SharingDevicePageFullPreview() {
    // Four people, one of them with no devices so its line uses the no-devices text, plus one link
    // invite whose expiry is 20 hours after SAMPLE_NOW.
    SharingPageOn(
        state = sampleSharingPage().copy(
            people = listOf(
                sampleSam(),
                sampleSam().copy(
                    share = ShareId("0123456789abcde1"),
                    name = "Riley Chen",
                    email = "riley@example.com",
                    devices = emptyList(),
                ),
                sampleSam().copy(
                    share = ShareId("0123456789abcde2"),
                    name = "Taylor Brooks",
                    email = "taylor@example.com",
                ),
                sampleSam().copy(
                    share = ShareId("0123456789abcde3"),
                    name = "Casey Kim",
                    email = "casey@example.com",
                ),
            ),
            invites = listOf(
                SharingInvite(
                    id = "2222222222222222",
                    kind = InviteKind.Link,
                    email = null,
                    expiresAt = 1762942000000L,
                ),
            ),
        ),
    )
}

@Composable
@Preview
private fun SharingDevicePageAlwaysAcceptedPreview() = CompositionLocalProvider(LocalClock provides FixedClock(SAMPLE_NOW)) {
    SharingPageOn(state = sampleSharingPage())
}

/**
 * sampleShareId is Sam's share, so the dialog finds him and its title uses "Sam".
 */
@Composable
@Preview
private fun SharingDevicePageStopConfirmPreview() = SharingPageOn(
    state = sampleSharingPage().copy(stopping = sampleShareId),
)

@Composable
@Preview
private fun SharingDevicePageOnSmallPhonePreview() = SharingPageOn(
    state = sampleSharingPage(),
    screen = PreviewScreen.SmallPhone,
)

@Composable
@Preview
private fun SharingDevicePageOnFoldInnerPreview() = SharingPageOn(
    state = sampleSharingPage(),
    screen = PreviewScreen.FoldInner,
)

@Composable
@Preview
private fun SharingDevicePageOnPhoneLandscapePreview() = SharingPageOn(
    state = sampleSharingPage(),
    screen = PreviewScreen.PhoneLandscape,
)

@Composable
@Preview
private fun SharingDevicePageOnDevicePortraitPreview() = SharingPageOn(
    state = sampleSharingPage(),
    screen = PreviewScreen.DevicePortrait,
)

@Composable
@Preview
private fun SharingDevicePageOnDevicePreview() = SharingPageOn(
    state = sampleSharingPage(),
    screen = PreviewScreen.Device,
)

@Preview
@Composable
private fun SharingDevicePagePhoneBlockedPreview() = CompositionLocalProvider(LocalShareBlocks provides ShareBlocks(remember { BlockedPhonePreviewFeatures })) {
    SharingPageOn(state = sampleSharingPage())
}

// Scrollable page body: paused notice, people, invite, new-people rules and always-accepted list,
// centred at the top inside the scaffold padding.
@Composable
private fun DeviceSharingPageContent(
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    alwaysAccepted: List<AlwaysAcceptedRow>,
    newPeopleOpen: Boolean,
    onRemoveAlways: (AlwaysAcceptedRow) -> Unit,
    spacing: LinkSpacing,
    padding: PaddingValues,
) {
    // The Box takes the scaffold padding and centres the column horizontally at the top.
    Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopCenter) {
        // widthIn comes before fillMaxWidth, so the column fills the width only up to
        // phonePageMax. Padding placed after verticalScroll lies inside the scrolled content, so
        // the bottom gap scrolls into view along with it.
        Column(
            modifier = Modifier
                .widthIn(max = LinkSizes.phonePageMax)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = spacing.s4)
                .padding(bottom = spacing.s4)
                .testTag("e2e:sharing.page"),
            verticalArrangement = Arrangement.spacedBy(spacing.s5),
        ) {
            // The paused notice leads the page; without Pro it carries the GetPro button that
            // Invite then leaves out.
            if (state.paused) {
                Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
                    NoteCard(
                        text = stringResource(Res.string.sharing_page_paused_body, state.deviceName),
                        icon = painterResource(DesignRes.drawable.ic_pause),
                        title = stringResource(Res.string.sharing_owner_paused_title),
                    )
                    if (!state.sharePro) {
                        GetPro(onEvent)
                    }
                }
            }
            People(state, onEvent)
            Invite(state, onEvent)
            NewPeopleCan(state, onEvent, newPeopleOpen)
            // With no rules the whole section, title included, is left out.
            if (alwaysAccepted.isNotEmpty()) {
                AlwaysAccepted(alwaysAccepted, onRemoveAlways)
            }
        }
    }
}

// Composable content of the phone switches card: one switch row per sharing
// permission (ring, sound, files, files ask and media), each change reported
// as an updated permission set.
@Composable
private fun ColumnScope.phoneSwitchesContent(
    blocks: SwitchBlocks,
    perms: PhonePerms,
    onChange: (PhonePerms) -> Unit,
    tag: String,
) {
    Column(horizontalAlignment = Alignment.Start) {
        // Each lambda captures the perms it was built with, so remember is keyed on perms as well
        // as onChange; otherwise a toggle would copy stale perms and undo an earlier change.
        ShareSwitchRow(
            blocks,
            ShareFeature.Ring,
            stringResource(Res.string.sharing_page_ring),
            stringResource(Res.string.sharing_page_ring_body),
            perms.ring,
            remember(onChange, perms) {
                {
                        on: Boolean ->
                    onChange(perms.copy(ring = on))
                }
            },
            Modifier.testTag("$tag.ring"),
        )
        // Example: with ring on and sound off, turning sound on sends perms.copy(sound = true),
        // which keeps ring and every other field as they were.
        ShareSwitchRow(
            blocks,
            ShareFeature.Sound,
            stringResource(Res.string.sharing_page_sound),
            stringResource(Res.string.sharing_page_sound_body),
            perms.sound,
            remember(onChange, perms) {
                {
                        on: Boolean ->
                    onChange(perms.copy(sound = on))
                }
            },
            Modifier.testTag("$tag.sound"),
        )
        ShareSwitchRow(
            blocks,
            ShareFeature.Files,
            stringResource(Res.string.sharing_page_files),
            stringResource(Res.string.sharing_page_files_body),
            perms.files,
            remember(onChange, perms) {
                {
                        on: Boolean ->
                    onChange(perms.copy(files = on))
                }
            },
            Modifier.testTag("$tag.files"),
        )
        // Files ask passes null where the other rows pass a ShareFeature, and it is indented under
        // Files.
        ShareSwitchRow(
            blocks,
            null,
            stringResource(Res.string.sharing_page_files_ask),
            stringResource(Res.string.sharing_page_files_ask_body),
            perms.filesAsk,
            remember(onChange, perms) {
                {
                        on: Boolean ->
                    onChange(perms.copy(filesAsk = on))
                }
            },
            // Per-file ask only matters when files sharing is on — disable the row
            // when the master toggle above is off so the dependency is visually clear.
            Modifier
                .padding(start = LinkTheme.spacing.s6)
                .testTag("$tag.filesAsk"),
            perms.files,
        )
        ShareSwitchRow(
            blocks,
            ShareFeature.Media,
            stringResource(Res.string.sharing_page_media),
            stringResource(Res.string.sharing_page_media_body),
            perms.media,
            remember(onChange, perms) {
                {
                    on: Boolean ->
                    onChange(perms.copy(media = on))
                }
            },
            Modifier.testTag("$tag.media"),
        )
    }
}
