/*
 * Renders the invite step of device sharing as a stateless Compose page: it takes its data from
 * the SharingPageUiState it is given and turns every button, field and back press into a
 * SharingPageEvent passed to onEvent. Typing, permission changes, sending and closing therefore
 * show up only after the state holder updates that state and the page recomposes. The invite form
 * supplies the email, its error, a refusal and the sending flag, while a name derived from the
 * email chooses between personal and generic wording. The previews build sample states with
 * sampleInvite and render them through InviteOn on a fixed clock across several screen shapes.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_link
import now.getlinked.designsystem.resources.ic_mail
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.devicesharing.application.InviteForm
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_invite_can
import now.getlinked.ui.resources.sharing_invite_change_later
import now.getlinked.ui.resources.sharing_invite_change_later_them
import now.getlinked.ui.resources.sharing_invite_copy_link
import now.getlinked.ui.resources.sharing_invite_they_can
import now.getlinked.ui.resources.sharing_owner_email_label
import now.getlinked.ui.resources.sharing_owner_email_note
import now.getlinked.ui.resources.sharing_owner_send_invite
import now.getlinked.ui.resources.sharing_page_invite

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Invite page: the email to invite and what that person may do, then send the invite by email
 * or copy a link instead.
 */
@Composable
public fun SharingInvitePage(
    state: SharingPageUiState,
    onEvent: (SharingPageEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The form holds the email, its error, the refusal and the sending flag, but the permission
    // switches below read state.invitePerms, not this form.
    val invite = state.invite
    // Recomputed from the current email on every recomposition; when it is null both the section
    // title and the change-later note fall back to their name-free strings.
    val to = inviteeName(invite.email)

    // Back sends CloseInvite rather than navigating itself, so the state holder decides what
    // closing the invite does.
    PageScaffold(
        title = stringResource(Res.string.sharing_page_invite),
        onBack = { onEvent(SharingPageEvent.CloseInvite) },
        modifier = modifier,
    ) { pad ->
        Box(modifier = Modifier.fillMaxSize().padding(pad), contentAlignment = Alignment.TopCenter) {
            // widthIn caps the column at phonePageMax on wide screens while fillMaxWidth fills
            // narrower ones, and the Box centers it at the top. Because the padding comes after
            // verticalScroll, it sits inside the scrolled content, so the bottom gap scrolls into
            // view with the last button.
            Column(
                modifier = Modifier
                    .widthIn(max = LinkSizes.phonePageMax)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = spacing.s4)
                    .padding(bottom = spacing.s4)
                    .testTag("e2e:sharing.inviteScreen"),
                verticalArrangement = Arrangement.spacedBy(spacing.s5),
            ) {
                // ── Who: the email to invite ──
                Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    // Shown above the field as its label.
                    Text(
                        text = stringResource(Res.string.sharing_owner_email_label),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // The field always shows the email from state, so a keystroke appears only
                    // once the state holder applies EmailChanged. It is disabled while sending, so
                    // the address cannot change during a send.
                    TonalTextField(
                        value = invite.email,
                        onValueChange = { onEvent(SharingPageEvent.EmailChanged(it)) },
                        placeholder = "name@gmail.com",
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        enabled = !invite.sending,
                        modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.email"),
                    )
                    // Drawn only when emailError is set. For example, the error preview pairs the
                    // email "jordan.lee" with BadEmail and shows this line in the danger color.
                    invite.emailError?.let {
                        // The error is passed to text with a null second argument to get its
                        // display string.
                        Text(
                            text = text(it, null),
                            style = MaterialTheme.typography.bodyMedium,
                            color = LinkTheme.colors.danger,
                        )
                    }
                    // This note stays visible whether or not an error is shown.
                    Text(
                        text = stringResource(Res.string.sharing_owner_email_note),
                        style = MaterialTheme.typography.bodySmall,
                        color = LinkTheme.colors.text2,
                    )
                }

                // ── What they can do ──
                Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    // With a non-null name it becomes the format argument of sharing_invite_can;
                    // with null the generic sharing_invite_they_can string is used.
                    SectionTitle(
                        text = if (to != null) stringResource(Res.string.sharing_invite_can, to)
                        else stringResource(Res.string.sharing_invite_they_can),
                        contentPadding = PaddingValues(start = spacing.s1, bottom = spacing.s1),
                    )
                    // Each change ShareSwitches reports is forwarded as SetInvitePerms. The
                    // state's device is passed along, and the tag prefix lets end-to-end tests
                    // find the switches.
                    ShareSwitches(
                        perms = state.invitePerms,
                        onChange = { onEvent(SharingPageEvent.SetInvitePerms(it)) },
                        device = state.device,
                        tag = "e2e:sharing.invite",
                    )
                    // This uses the same null check on the name as the title, so both texts are
                    // either personal or generic together.
                    Text(
                        text = if (to != null) stringResource(Res.string.sharing_invite_change_later, to)
                        else stringResource(Res.string.sharing_invite_change_later_them),
                        style = MaterialTheme.typography.bodyMedium,
                        color = LinkTheme.colors.text2,
                        modifier = Modifier.padding(horizontal = spacing.s1),
                    )
                }

                // This is separate from emailError: a refusal appears as a warning note between
                // the permissions and the buttons, and both can show at once.
                invite.refusal?.let {
                    // The refusal is turned into text the same way as the email error.
                    NoteCard(
                        text = text(it, null),
                        icon = painterResource(DesignRes.drawable.ic_warning),
                        tint = LinkTheme.colors.warning,
                    )
                }

                // ── Send by email, or copy a link instead ──
                Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    // While sending, the email button shows loading when there is an email,
                    // the link button otherwise.
                    val byEmail = invite.email.isNotBlank()
                    PillButton(
                        text = stringResource(Res.string.sharing_owner_send_invite),
                        onClick = { onEvent(SharingPageEvent.SendEmail) },
                        modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.sendEmail"),
                        style = PillStyle.Primary,
                        icon = painterResource(DesignRes.drawable.ic_mail),
                        // Disabled until an email is entered.
                        enabled = byEmail,
                        loading = invite.sending && byEmail,
                    )
                    // No enabled argument is passed here. Its loading state is the opposite case
                    // of the email button's, so while sending exactly one of the two buttons shows
                    // loading.
                    PillButton(
                        text = stringResource(Res.string.sharing_invite_copy_link),
                        onClick = { onEvent(SharingPageEvent.CopyLinkInstead) },
                        modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.copyLinkInstead"),
                        style = PillStyle.Ghost,
                        icon = painterResource(DesignRes.drawable.ic_link),
                        loading = invite.sending && !byEmail,
                    )
                }
            }
        }
    }
}

// ── Previews ────────────────────────────────────────────────────────────────────────────────────

@Preview
@Composable private fun SharingInvitePreview() =
    InviteOn(sampleInvite())

/**
 * An empty form gives a null invitee name, so this preview shows the generic strings and a
 * disabled send button.
 */
@Preview
@Composable private fun SharingInviteEmptyPreview() =
    InviteOn(sampleInvite(form = InviteForm()))

/**
 * Sets the form's perms with files turned off. The switches still read state.invitePerms from the
 * sample page.
 */
@Preview
@Composable private fun SharingInviteChosenPreview() =
    InviteOn(
        sampleInvite(
            form = InviteForm(
                email = "jordan.lee@example.com",
                perms = PhonePerms(files = false),
            ),
        ),
    )

/**
 * With sending set and an email present, the email field is disabled and the send button shows
 * loading.
 */
@Preview
@Composable private fun SharingInviteSendingPreview() =
    InviteOn(sampleInvite(form = InviteForm(email = "jordan.lee@example.com", sending = true)))

/**
 * Shows the inline email error under the field.
 */
@Preview
@Composable private fun SharingInviteErrorPreview() =
    InviteOn(sampleInvite(form = InviteForm(email = "jordan.lee", emailError = ShareRefusal.BadEmail)))

/**
 * Shows the refusal note while the email itself is valid-looking.
 */
@Preview
@Composable private fun SharingInviteRefusedPreview() =
    InviteOn(sampleInvite(form = InviteForm(email = "jordan.lee@example.com", refusal = ShareRefusal.Full)))

/**
 * Builds the sample page for a TV instead of the default phone.
 */
@Preview
@Composable private fun SharingInviteTvPreview() =
    InviteOn(sampleInvite(kind = ShareKind.Tv))

// One sample across every screen shape.

@Preview
@Composable private fun SharingInviteOnSmallPhonePreview() =
    InviteOn(sampleInvite(), PreviewScreen.SmallPhone)

/**
 * The following previews reuse the default sample and change only the PreviewScreen.
 */
@Preview
@Composable private fun SharingInviteOnFoldInnerPreview() =
    InviteOn(sampleInvite(), PreviewScreen.FoldInner)

@Preview
@Composable private fun SharingInviteOnPhoneLandscapePreview() =
    InviteOn(sampleInvite(), PreviewScreen.PhoneLandscape)

@Preview
@Composable private fun SharingInviteOnDevicePortraitPreview() =
    InviteOn(sampleInvite(), PreviewScreen.DevicePortrait)

@Preview
@Composable private fun SharingInviteOnDevicePreview() =
    InviteOn(sampleInvite(), PreviewScreen.Device)

/**
 * Every preview pins the clock to one instant, so time-dependent text renders the same on each
 * run. It renders the whole DeviceSharingPage rather than this page alone.
 */
@Composable
private fun InviteOn(state: SharingPageUiState, screen: PreviewScreen = PreviewScreen.FoldCover) =
    CompositionLocalProvider(LocalClock provides FixedClock(1_762_870_000_000L)) {
        // PreviewOnScreen frames the page for the given screen shape; without an argument that is
        // FoldCover.
        PreviewOnScreen(screen) {
            // Both callbacks are no-ops, so interacting with a preview changes nothing.
            DeviceSharingPage(
                state = state,
                onEvent = {},
                onBack = {},
            )
        }
    }

/**
 * Defaults to a phone with an email already typed. inviting is set to true so the state asks for
 * the invite.
 */
private fun sampleInvite(
    form: InviteForm = InviteForm("jordan.lee@example.com"),
    kind: ShareKind = ShareKind.Phone,
) = sampleSharingPage(kind).copy(invite = form, inviting = true)
