package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.find.domain.RingState
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import org.jetbrains.compose.ui.tooling.preview.Preview

// ---- Preview fixtures ---------------------------------------------------------------------------

@Preview
@Composable
private fun SharedDevicePausedPreview() {
    TvPairPreview(
        AndroidDeviceSamples.sharedDevice(paused = true),
        ownerTvConnected,
    )
}

/**
 * Every shared-device and guest-phone page preview goes through this wrapper. The own-phone
 * preview calls PagePreviewOn directly and so runs on the real clock.
 */
@Composable
private fun SharedPagePreviewOn(screen: PreviewScreen, tv: AndroidDeviceUiState) {
    // Pins the clock so relative times in the preview stay stable.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        PagePreviewOn(screen, tv)
    }
}

@Preview
@Composable
private fun AndroidDevicePageSharedDevicePreview() {
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedDevice(unlocked = true),
    )
}

@Preview
@Composable
private fun AndroidDevicePageSharedDeviceLockedPreview() {
    SharedPagePreviewOn(
        PreviewScreen.SmallPhone,
        AndroidDeviceSamples.sharedDevice(watchNudging = false, ringing = false),
    )
}

@Preview
@Composable
private fun AndroidDevicePageSharedDevicePausedPreview() {
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedDevice(paused = true),
    )
}

@Preview
@Composable
private fun SharingOwnPhonePagePreview() {
    // The actions list replaces whatever the phone sample carries, so this preview shows exactly
    // these four in this order.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.phone.copy(
            actions = listOf(
                AndroidAction.Send,
                AndroidAction.Sound,
                AndroidAction.Mirror,
                AndroidAction.Share,
            ),
        ),
    )
}

@Preview
@Composable
private fun SharingGuestPhonePagePreview() {
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(showWifi = true),
    )
}

@Preview
@Composable
private fun SharingGuestPhonePageRingingPreview() {
    // This value is the same one FixedClock is pinned to in SharedPagePreviewOn. Change both
    // together so the ringing preview stays stable.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(
            showWifi = true,
            ringState = RingState.Ringing(1762870000000L, false),
        ),
    )
}

@Preview
@Composable
private fun SharingGuestPhonePageLockedPreview() {
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(unlocked = false),
    )
}

@Preview
@Composable
private fun SharingGuestPhonePageDisconnectedPreview() {
    // With lastOnlineNote set to null, this covers a disconnected phone that has no last-online
    // note.
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(connected = false, lastOnlineNote = null),
    )
}

@Preview
@Composable
private fun SharingGuestPhonePagePausedPreview() {
    SharedPagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.sharedPhone(paused = true),
    )
}

@Preview
@Composable
private fun SharingGuestPhonePageOnSmallPhonePreview() {
    // SmallPhone with both unlocked and unprotected false puts the locked guest page in the
    // narrowest layout shown here.
    SharedPagePreviewOn(
        PreviewScreen.SmallPhone,
        AndroidDeviceSamples.sharedPhone(unlocked = false, unprotected = false),
    )
}

@Preview
@Composable
private fun SharingGuestPhonePageOnFoldInnerPreview() {
    SharedPagePreviewOn(
        PreviewScreen.FoldInner,
        AndroidDeviceSamples.sharedPhone(unlocked = false),
    )
}

@Preview
@Composable
private fun SharingGuestPhonePageOnPhoneLandscapePreview() {
    SharedPagePreviewOn(
        PreviewScreen.PhoneLandscape,
        AndroidDeviceSamples.sharedPhone(unlocked = false),
    )
}
