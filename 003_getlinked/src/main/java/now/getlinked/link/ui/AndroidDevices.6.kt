package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun AndroidDevicePageUseFailedPreview() {
    // A use that didn't go through because the device wasn't woken.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        connectingSharedPhone.copy(
            gated = UseState.Failed(ReachFailure.NotWoken),
        ),
    )
}

@Preview
@Composable
private fun AndroidDevicePageConnectStagePreview() {
    // The link coming up, while connectStage holds Nat.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            footprintAvailable = false,
            connectionLabel = null,
            connectStage = ConnectStage.Nat,
        ),
    )
}

/**
 * Uses the same tablet copy as the page preview above, so the card and the page can be compared in
 * one state. Change both together.
 */
@Preview
@Composable
private fun CardBesidePageConnectStagePreview() {
    // The card beside the page while connectStage holds Nat.
    CardBesidePage(
        AndroidDeviceSamples.tablet.copy(
            footprintAvailable = false,
            connectionLabel = null,
            connectStage = ConnectStage.Nat,
        ),
    )
}

/**
 * The six previews from here on show the same unreachedSharedTv, each on a different
 * PreviewScreen. Only the screen changes between them, so any difference in layout comes from the
 * screen size or orientation.
 */
@Preview
@Composable
private fun AndroidDevicePageReachFailedOnSmallPhonePreview() {
    PagePreviewOn(PreviewScreen.SmallPhone, unreachedSharedTv)
}

@Preview
@Composable
private fun AndroidDevicePageReachFailedOnFoldCoverPreview() {
    PagePreviewOn(PreviewScreen.FoldCover, unreachedSharedTv)
}

@Preview
@Composable
private fun AndroidDevicePageReachFailedOnFoldInnerPreview() {
    PagePreviewOn(PreviewScreen.FoldInner, unreachedSharedTv)
}

@Preview
@Composable
private fun AndroidDevicePageReachFailedOnPhoneLandscapePreview() {
    PagePreviewOn(PreviewScreen.PhoneLandscape, unreachedSharedTv)
}

@Preview
@Composable
private fun AndroidDevicePageReachFailedOnDevicePortraitPreview() {
    PagePreviewOn(PreviewScreen.DevicePortrait, unreachedSharedTv)
}

@Preview
@Composable
private fun AndroidDevicePageReachFailedOnDevicePreview() {
    PagePreviewOn(PreviewScreen.Device, unreachedSharedTv)
}

@Preview
@Composable
private fun AndroidDevicePageReachRelayOffPreview() {
    // Reachable on the same network only because the relay is off, so there's no path.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            phoneCount = 1,
            reach = ReachForecast.SameNetworkOnly(ReachForecast.SameNetworkOnly.Why.RelayOff, known = true),
            heroFailure = ReachFailure.NoPath(NoRelay.Off),
        ),
    )
}

@Preview
@Composable
private fun AndroidDevicePageSignedOutPreview() {
    // Signed out: no apps, reach unavailable, and the device last seen quitting.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.phone.copy(
            apps = emptyList(),
            seen = Seen(Presence.Quit, at = 1_761_142_000_000L),
            reach = ReachForecast.Unavailable(ReachForecast.Unavailable.Why.SignedOut),
        ),
    )
}

/**
 * link takes a function, not a value; remember keeps one lambda instance across recompositions
 * instead of building a new one each time. The sample reports 2 bytes per second and 3.82e7 total
 * bytes.
 */
@Preview
@Composable
private fun AndroidDevicePageHeroUsbPreview() {
    // The hero while a local USB link is up and the battery is charging.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            connectionLabel = ConnectionLabel(ConnectionMedium.Usb, ConnectionReach.Local),
            link = remember { { LiveLink(bytesPerSecond = 2, totalBytes = 3.82e7) } },
            battery = Battery(level = 76, charging = true),
        ),
    )
}
