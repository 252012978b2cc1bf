package now.getlinked.devicesharing.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.devicesharing.application.SharingInvite
import now.getlinked.devicesharing.domain.InviteKind
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import org.jetbrains.compose.ui.tooling.preview.Preview

private val sampleShareId: ShareId = ShareId("0123456789abcdef")

@Composable
@Preview
private fun SharingDevicePageNotSavedPreview() {
    // Pairs an Unknown refusal with the new-people panel open, so both render together.
    SharingPageOn(
        state = sampleSharingPage().copy(
            failure = ShareRefusal.Unknown,
        ),
        newPeopleOpen = true,
    )
}

@Composable
@Preview
private fun SharingDevicePageFullPreview() {
    // The second person has an empty device list, and the invite has no holder, so the preview
    // also covers those empty and null cases.
    SharingPageOn(
        state = sampleSharingPage().copy(
            persons = listOf(
                sampleSam(),
                sampleSam().copy(
                    id = ShareId("0123456789abcde1"),
                    name = "Riley Chen",
                    device = "riley@example.com",
                    devices = emptyList(),
                ),
                sampleSam().copy(
                    id = ShareId("0123456789abcde2"),
                    name = "Taylor Brooks",
                    device = "taylor@example.com",
                ),
                sampleSam().copy(
                    id = ShareId("0123456789abcde3"),
                    name = "Casey Kim",
                    device = "casey@example.com",
                ),
            ),
            invites = listOf(
                SharingInvite(
                    code = "2222222222222222",
                    kind = InviteKind.Link,
                    holder = null,
                    anchor = 1762942000000L,
                ),
            ),
        ),
    )
}

@Composable
@Preview
private fun SharingDevicePageAlwaysAcceptedPreview() = CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
    SharingPageOn(state = sampleSharingPage())
}

@Composable
@Preview
private fun SharingDevicePageStopConfirmPreview() = SharingPageOn(
    state = sampleSharingPage().copy(stopConfirm = sampleShareId),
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
private fun SharingDevicePagePhoneBlockedPreview() = CompositionLocalProvider(LocalShareBlocks provides ShareBlocks(remember { { } })) {
    SharingPageOn(state = sampleSharingPage())
}
