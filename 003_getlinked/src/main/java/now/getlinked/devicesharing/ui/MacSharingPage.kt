package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_mail
import now.getlinked.designsystem.resources.ic_pause
import now.getlinked.designsystem.resources.ic_star
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.devicesharing.application.InviteForm
import now.getlinked.devicesharing.application.SharingInvite
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPerson
import now.getlinked.devicesharing.application.SharingPersonDevice
import now.getlinked.devicesharing.domain.InviteKind
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.ui.rememberNow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_invite_can
import now.getlinked.ui.resources.sharing_invite_copy_link
import now.getlinked.ui.resources.sharing_invite_link_copied
import now.getlinked.ui.resources.sharing_invite_they_can
import now.getlinked.ui.resources.sharing_mac_email_label
import now.getlinked.ui.resources.sharing_mac_email_note
import now.getlinked.ui.resources.sharing_mac_expires_days
import now.getlinked.ui.resources.sharing_mac_expires_today
import now.getlinked.ui.resources.sharing_mac_expires_tomorrow
import now.getlinked.ui.resources.sharing_mac_full
import now.getlinked.ui.resources.sharing_mac_get_pro
import now.getlinked.ui.resources.sharing_mac_invite_more
import now.getlinked.ui.resources.sharing_mac_invite_someone
import now.getlinked.ui.resources.sharing_mac_invited_email
import now.getlinked.ui.resources.sharing_mac_invited_link
import now.getlinked.ui.resources.sharing_mac_link_invite
import now.getlinked.ui.resources.sharing_mac_needs_pro_body
import now.getlinked.ui.resources.sharing_mac_needs_pro_title
import now.getlinked.ui.resources.sharing_mac_not_now
import now.getlinked.ui.resources.sharing_mac_page_paused_body
import now.getlinked.ui.resources.sharing_mac_paused
import now.getlinked.ui.resources.sharing_mac_paused_title
import now.getlinked.ui.resources.sharing_mac_people
import now.getlinked.ui.resources.sharing_mac_person_no_devices
import now.getlinked.ui.resources.sharing_mac_person_using
import now.getlinked.ui.resources.sharing_mac_resend
import now.getlinked.ui.resources.sharing_mac_resent
import now.getlinked.ui.resources.sharing_mac_send_invite
import now.getlinked.ui.resources.sharing_mac_sent
import now.getlinked.ui.resources.sharing_owner_cancel
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Sample pages and people for the Mac's sharing previews, built on the phone page's samples. */
object MacSharingSamples {
    /** The shared phone, as the Mac names it. */
    const val MAC_NAME = "Alex's Pixel 9"
    val sam: SharingPerson = sampleSam()
    val priya: SharingPerson = SharingPerson(
        ShareId("0123456789abcde4"), "Priya Shah", "priya.shah@example.com", null,
        listOf(SharingPersonDevice(Fingerprint("cc00000000000004"), "Priya's Pixel Tablet", "tablet", false)),
        1762350000000L, false,
    )
    val jordan = SharingInvite("1111111111111111", InviteKind.Email, "jordan.lee@example.com", 1763_392_000_000L)
    val link = SharingInvite("2222222222222222", InviteKind.Link, null, 1762942000000L)

    fun samShare(): ShareId = sam.share
    fun samDevice(): Fingerprint = samplePhoneFingerprint

    fun phone(
        people: List<SharingPerson> = listOf(sam, priya),
        invites: List<SharingInvite> = listOf(jordan, link),
        invite: InviteForm = InviteForm(),
    ): SharingPageUiState = sampleSharingPage().copy(deviceName = MAC_NAME, people = people, invites = invites, invite = invite)

    fun tv(): SharingPageUiState = sampleSharingPage(ShareKind.Tv)
    fun samPerson() = samplePersonPage()
    fun samPersonTwoDevices() = samplePersonTwoDevices()
    fun samOnTv() = samplePersonTv()
}

/**
 * The owned device's sharing block in the Mac's Sharing section: the paused note, the people and
 * open invites, and the invite or Pro action. [shared] marks the person shown beside the list.
 */
@Composable
fun MacSharingPage(
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    modifier: Modifier = Modifier,
    shared: ShareId? = null,
) {
    val spacing = LinkTheme.spacing
    SnackbarOn(state.invite.sentTo?.let { stringResource(Res.string.sharing_mac_sent) }, state.invite.sentTo)
    SnackbarOn(state.invite.resentTo?.let { stringResource(Res.string.sharing_mac_resent) }, state.invite.resentTo)
    // Keyed on the copy count, so each copy shows again.
    SnackbarOn(stringResource(Res.string.sharing_invite_link_copied).takeIf { state.invite.copies > 0 }, state.invite.copies)
    Column(modifier.fillMaxWidth().testTag("e2e:sharing.mac.page"), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        if (state.paused) {
            NoteCard(
                stringResource(Res.string.sharing_mac_page_paused_body),
                painterResource(DesignRes.drawable.ic_pause),
                title = stringResource(Res.string.sharing_mac_paused_title),
                tint = LinkTheme.colors.warning,
            )
        }
        if (state.people.isNotEmpty() || state.invites.isNotEmpty()) {
            SectionTitle(stringResource(Res.string.sharing_mac_people), contentPadding = PaddingValues(start = spacing.s1))
            TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = spacing.s2)) {
                val now = rememberNow()
                state.people.forEachIndexed { index, person ->
                    if (index > 0) RowDivider()
                    PersonRow(person, selected = person.share == shared) { onEvent(SharingPageEvent.OpenPerson(person.share)) }
                }
                state.invites.forEachIndexed { index, invite ->
                    if (index > 0 || state.people.isNotEmpty()) RowDivider()
                    InviteRow(invite, now, state.invite, onEvent)
                }
            }
        }
        when {
            // Without Pro, a paused page offers only Get Pro; otherwise the Pro note explains it.
            !state.sharePro -> {
                if (!state.paused) {
                    NoteCard(
                        stringResource(Res.string.sharing_mac_needs_pro_body),
                        painterResource(DesignRes.drawable.ic_star),
                        title = stringResource(Res.string.sharing_mac_needs_pro_title),
                    )
                }
                PillButton(stringResource(Res.string.sharing_mac_get_pro), { onEvent(SharingPageEvent.GetPro) }, Modifier.testTag("e2e:sharing.mac.getPro"), PillStyle.Primary)
            }
            !state.canInvite -> Text(stringResource(Res.string.sharing_mac_full), color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium)
            else -> PillButton(
                stringResource(if (state.people.isEmpty()) Res.string.sharing_mac_invite_someone else Res.string.sharing_mac_invite_more),
                { onEvent(SharingPageEvent.OpenInvite) },
                Modifier.testTag("e2e:sharing.mac.invite"),
                PillStyle.Primary,
                icon = painterResource(DesignRes.drawable.ic_mail),
            )
        }
    }
}

/** One person the device is shared with; tapping opens them beside the list. */
@Composable
private fun PersonRow(person: SharingPerson, selected: Boolean, onOpen: () -> Unit) {
    val using = person.devices.firstOrNull { it.connected }
    ListRow(
        title = person.name,
        modifier = Modifier.testTag("e2e:sharing.mac.person"),
        subtitle = when {
            person.paused -> stringResource(Res.string.sharing_mac_paused)
            using != null -> stringResource(Res.string.sharing_mac_person_using, using.name)
            person.devices.isEmpty() -> stringResource(Res.string.sharing_mac_person_no_devices)
            else -> person.email
        },
        selected = selected,
        onClick = onOpen,
        leading = { ProfilePhoto(person.photo, person.initial) },
        trailing = ComposableSingletonsMacSharingPage.chevronIcon,
    )
}

/** An open invite: by email or by link, when it lapses, and Resend (email only) and Cancel. */
@Composable
private fun InviteRow(invite: SharingInvite, now: Long, form: InviteForm, onEvent: (SharingPageEvent) -> Unit) {
    val email = invite.kind == InviteKind.Email
    // Whole days left, rounded down; a lapsed invite reads as today.
    val days = ((invite.expiresAt - now) / 86_400_000L).toInt()
    val expires = when {
        days <= 0 -> stringResource(Res.string.sharing_mac_expires_today)
        days == 1 -> stringResource(Res.string.sharing_mac_expires_tomorrow)
        else -> stringResource(Res.string.sharing_mac_expires_days, days)
    }
    val how = stringResource(if (email) Res.string.sharing_mac_invited_email else Res.string.sharing_mac_invited_link)
    ListRow(
        title = invite.email ?: stringResource(Res.string.sharing_mac_link_invite),
        modifier = Modifier.testTag("e2e:sharing.mac.invited"),
        subtitle = "$how \u00b7 $expires",
        leading = { IconAvatar(painterResource(if (email) DesignRes.drawable.ic_mail else DesignRes.drawable.ic_link)) },
        trailing = {
            Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1)) {
                if (email) {
                    PillButton(
                        stringResource(Res.string.sharing_mac_resend), { onEvent(SharingPageEvent.ResendInvite(invite.id)) },
                        style = PillStyle.Quiet, height = LinkTheme.density.smallControl, loading = invite.id in form.resending,
                    )
                }
                PillButton(
                    stringResource(Res.string.sharing_owner_cancel), { onEvent(SharingPageEvent.CancelInvite(invite.id)) },
                    Modifier.testTag("e2e:sharing.mac.cancelInvite"),
                    PillStyle.Quiet, height = LinkTheme.density.smallControl, loading = invite.id in form.cancelling,
                )
            }
        },
    )
}

/**
 * The invite pane beside the list: the email to invite, what they may do, then send by email or
 * make a link instead. Not now closes it.
 */
@Composable
fun MacInvitePane(
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val invite = state.invite
    val to = inviteeName(invite.email)
    val byEmail = invite.email.isNotBlank()
    Column(modifier.padding(spacing.s6).testTag("e2e:sharing.mac.invitePane"), verticalArrangement = Arrangement.spacedBy(spacing.s5)) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            Text(stringResource(Res.string.sharing_mac_email_label), style = MaterialTheme.typography.labelLarge)
            TonalTextField(
                value = invite.email,
                onValueChange = { onEvent(SharingPageEvent.EmailChanged(it)) },
                placeholder = "name@gmail.com",
                modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.mac.email"),
                enabled = !invite.sending,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            )
            invite.emailError?.let { Text(text(it, null), color = LinkTheme.colors.danger, style = MaterialTheme.typography.bodyMedium) }
            Text(stringResource(Res.string.sharing_mac_email_note), color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodySmall)
        }
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            SectionTitle(
                if (to != null) stringResource(Res.string.sharing_invite_can, to) else stringResource(Res.string.sharing_invite_they_can),
                contentPadding = PaddingValues(start = spacing.s1),
            )
            ShareSwitches(state.invitePerms, { onEvent(SharingPageEvent.SetInvitePerms(it)) }, state.device, tag = "e2e:sharing.mac.invite")
        }
        invite.refusal?.let { NoteCard(text(it, null), painterResource(DesignRes.drawable.ic_warning), tint = LinkTheme.colors.warning) }
        // A made link shows until it is copied; the copy goes through the page's actions.
        invite.link?.let { link ->
            ListRow(
                title = link,
                leading = { IconAvatar(painterResource(DesignRes.drawable.ic_link)) },
                onClick = { onEvent(SharingPageEvent.CopyLink) },
            )
        }
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(spacing.s2, Alignment.End), Alignment.CenterVertically) {
            PillButton(stringResource(Res.string.sharing_mac_not_now), { onEvent(SharingPageEvent.CloseInvite) }, style = PillStyle.Quiet)
            PillButton(
                stringResource(Res.string.sharing_invite_copy_link), { onEvent(SharingPageEvent.CopyLinkInstead) },
                Modifier.testTag("e2e:sharing.mac.copyLink"), PillStyle.Tonal, loading = invite.sending && !byEmail,
            )
            PillButton(
                stringResource(Res.string.sharing_mac_send_invite), { onEvent(SharingPageEvent.SendEmail) },
                Modifier.testTag("e2e:sharing.mac.send"), PillStyle.Primary,
                enabled = byEmail, loading = invite.sending && byEmail,
            )
        }
    }
}

/** The list pane's width over the wallpaper, at pointer density. */
@Composable
internal fun PageFrame(page: @Composable () -> Unit) = LinkTheme(LinkDensity.Pointer) {
    Wallpaper(Modifier.size(LinkSizes.sharingListPane, LinkSizes.sharingListPane * 1.6f).padding(LinkTheme.spacing.s6), content = { page() })
}

/** The detail pane at reading width over the wallpaper, at pointer density. */
@Composable
internal fun SharingFrame(page: @Composable () -> Unit) = LinkTheme(LinkDensity.Pointer) {
    Wallpaper(Modifier.size(LinkSizes.readingWidth, LinkSizes.sharingListPane * 1.8f), content = { page() })
}

@Preview @Composable private fun MacSharingPagePreview() = PageFrame(ComposableSingletonsMacSharingPage.phonePreview)
@Preview @Composable private fun MacSharingPageNoPermsPreview() = PageFrame(ComposableSingletonsMacSharingPage.phoneNoPerms)
@Preview @Composable private fun MacSharingPageMultiplePreview() = PageFrame(ComposableSingletonsMacSharingPage.phoneMultiple)
@Preview @Composable private fun MacSharingPageEmptyPreview() = PageFrame(ComposableSingletonsMacSharingPage.phoneEmpty)
@Preview @Composable private fun MacSharingPageSelfPreview() = PageFrame(ComposableSingletonsMacSharingPage.phoneSelf)
@Preview @Composable private fun MacSharingPageRefusedPreview() = PageFrame(ComposableSingletonsMacSharingPage.phoneRefused)
@Preview @Composable private fun MacSharingPageTvPreview() = PageFrame(ComposableSingletonsMacSharingPage.tvPreview)
@Preview @Composable private fun MacSharingPageTvPermsPreview() = ComposableSingletonsMacSharingPage.pageFramePreview()
@Preview @Composable private fun MacInvitePanePreview() = SharingFrame(ComposableSingletonsMacSharingPage.invitePanePreview)
@Preview @Composable private fun MacInvitePaneEmptyPreview() = SharingFrame(ComposableSingletonsMacSharingPage.invitePaneEmpty)
@Preview @Composable private fun MacInvitePaneBadEmailPreview() = SharingFrame(ComposableSingletonsMacSharingPage.invitePaneBadEmail)
@Preview @Composable private fun MacInvitePaneValidPreview() = SharingFrame(ComposableSingletonsMacSharingPage.invitePaneValid)
@Preview @Composable private fun MacInvitePaneTvPreview() = ComposableSingletonsMacSharingPage.sharingFramePreview()
