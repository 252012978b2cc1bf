package now.getlinked.devicesharing.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.designsystem.components.PreviewFrame
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.devicesharing.application.SharingInvite
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPerson
import now.getlinked.devicesharing.application.InviteForm
import now.getlinked.devicesharing.domain.InviteKind
import now.getlinked.devicesharing.domain.PhonePerms
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.Fingerprint
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Every sample page uses this one device, whatever its kind.
 */
private val samplePhoneFingerprint = Fingerprint("aa00000000000009")

/** Sample sharing page state for one device: two people and one pending
 *  email invite, with TV-specific permissions when [kind] is a TV. */
fun sampleSharingPage(kind: ShareKind = ShareKind.Phone): SharingPageUiState =
    SharingPageUiState(
        device = samplePhoneFingerprint,
        kind = kind,
        deviceName = if (kind == ShareKind.Tv) "Living room TV" else "Alex's Pixel 9",
        perms = kind.defaults,
        people = if (kind == ShareKind.Tv) {
            // TV people get TvPerms copies, and fields not named here keep their defaults.
            listOf(
                sampleSam().copy(perms = TvPerms(input = true)),
                sampleRiley().copy(perms = TvPerms(half = false, nudge = false)),
            )
        } else {
            // Phone people keep the permissions their sample builders give them.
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
 * The sample invite's timestamp is 522,000,000 ms, about six days, later than the frozen clock
 * below, so its relative time never changes between runs.
 */
@Composable
fun SharingPageOn(
    state: SharingPageUiState,
    screen: PreviewScreen? = PreviewScreen.FoldCover,
    newPeopleOpen: Boolean = false,
) {
    // Frozen relative-time clock so invite rows read deterministically.
    CompositionLocalProvider(LocalClock provides FixedClock(1_762_870_000_000L)) {
        PreviewFrame(screen) {
            DeviceSharingPage(state = state, newPeopleOpen = newPeopleOpen)
        }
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
    SharingPageOn(
        sampleSharingPage().copy(
            perms = PhonePerms(notifications = false, photos = true, media = true, files = false),
            people = listOf(sampleSam(pending = true), sampleRiley()),
        ),
        newPeopleOpen = true,
    )
}

@Preview
@Composable
private fun SharingDevicePagePhoneNoFilesPreview() {
    // Only media is turned off, and the other phone permissions keep their defaults.
    SharingPageOn(
        sampleSharingPage().copy(
            perms = PhonePerms(media = false),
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
    // This differs from the not-Pro preview only in keeping the sample's isPro value.
    SharingPageOn(sampleSharingPage().copy(people = emptyList(), invites = emptyList()))
}

@Preview
@Composable
private fun SharingDevicePagePausedPreview() {
    // A single paused person.
    SharingPageOn(
        sampleSharingPage().copy(
            people = listOf(sampleSam(paused = true)),
            isPro = false,
        ),
    )
}

@Preview
@Composable
private fun SharingDevicePageNotProPreview() {
    // No people or invites, without Pro.
    SharingPageOn(sampleSharingPage().copy(people = emptyList(), invites = emptyList(), isPro = false))
}

@Preview
@Composable
private fun SharingDevicePageInviteSentPreview() {
    // The form email matches the pending sample invite's address.
    SharingPageOn(
        sampleSharingPage().copy(
            inviteForm = InviteForm(email = "jordan.lee@example.com"),
        ),
    )
}
