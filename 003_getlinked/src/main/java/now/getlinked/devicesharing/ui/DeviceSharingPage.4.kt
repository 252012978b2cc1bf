package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPerson
import now.getlinked.devicesharing.application.SharingPersonDevice
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.ui.resources.Res
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun Invite(state: SharingPageUiState, onEvent: (SharingPageEvent) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start
    ) {
        // Without Pro: nothing while paused, otherwise a Pro nudge.
        // With Pro: the invite button, or a note when no more invites are possible.
        when {
            // Branch order matters: the two Pro checks come first, so canInvite is only read when
            // sharePro is true. Without Pro and while paused, the only thing drawn is the
            // footnote.
            !state.sharePro && state.paused -> Unit

            !state.sharePro -> {
                NoteCard(
                    body = stringResource(
                        Res.string.sharing_page_pro_body,
                        state.deviceName,
                    ),
                    icon = painterResource(DesignRes.drawable.ic_star),
                    headline = stringResource(Res.string.sharing_page_pro_title),
                )
                GetPro(onEvent)
            }

            // Reached only with Pro. A plain note replaces the invite button when no more invites
            // are possible.
            !state.canInvite -> Text(
                text = stringResource(Res.string.sharing_owner_full),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )

            else -> {
                PillButton(
                    text = stringResource(Res.string.sharing_page_invite),
                    onClick = { onEvent(SharingPageEvent.OpenInvite) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("e2e:sharing.invite"),
                    style = PillStyle.Primary,
                    leadingIcon = painterResource(DesignRes.drawable.ic_mail),
                )
            }
        }
        // Drawn after every branch, including the empty paused one, so this column is never blank.
        Footnote()
    }
}

/**
 * Emits SharingPageEvent.GetPro and nothing else. The test tag lets UI tests find the button.
 */
@Composable
private fun GetPro(onEvent: (SharingPageEvent) -> Unit) {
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

val samplePhoneFingerprint: Fingerprint = Fingerprint("aa00000000000009")

val sampleShareId: ShareId = ShareId("0123456789abcdef")

/**
 * Uses sampleShareId, so tests can match this person by that id. The photo flag switches between a
 * preview photo URL and null, so both avatar states can be shown.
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
        PhonePerms(notifications = false),
    )

/**
 * Has its own ShareId and one device, so it never collides with sampleSam when both appear in one
 * list.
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
        PhonePerms(calls = false),
    )
