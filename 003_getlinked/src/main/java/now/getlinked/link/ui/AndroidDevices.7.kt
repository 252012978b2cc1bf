package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.LiveLink
import now.getlinked.link.domain.NoRelay
import now.getlinked.link.domain.ReachFailure
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.localEntitlement
import org.jetbrains.compose.ui.tooling.preview.Preview

// Previews of the Android device page hero in its connection states, built from the shared
// device samples.
@Preview
@Composable
private fun AndroidDevicePageHeroWifiPreview() {
    // The liveLink lambda sits inside remember, so each recomposition of the preview gets the same
    // lambda instance rather than a new one.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            liveLink = remember { { LiveLink(8, 2.4e6) } },
            battery = Battery(41, false),
            networkName = "Home",
            sameNetwork = true,
        ),
    )
}

@Preview
@Composable
private fun AndroidDevicePageHeroRelayPreview() {
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            reach = ConnectionLabel(ConnectionMedium.Cellular, ConnectionReach.Relay),
            liveLink = remember { { LiveLink(64, 640_000.0) } },
        ),
    )
}

@Preview
@Composable
private fun AndroidDevicePageHeroReconnectingPreview() {
    // Reconnecting is shown offline with reach cleared, while connectStage still reports Lan.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            online = false,
            reach = null,
            connectStage = ConnectStage.Lan,
            reconnecting = true,
        ),
    )
}

@Preview
@Composable
private fun AndroidDevicePageHeroSwitchingPreview() {
    // Only the icon changes to P2p; reach stays as in the tablet sample.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.tablet.copy(
            connectionIcon = ConnectionIcon.P2p,
            networkName = "Home",
        ),
    )
}

@Preview
@Composable
private fun AndroidDevicePageHeroNoAnswerPreview() {
    // This one starts from the phone sample, with live set to 1 and a NoPath failure.
    PagePreviewOn(
        PreviewScreen.FoldCover,
        AndroidDeviceSamples.phone.copy(
            live = 1,
            reaching = ReachFailure.NoPath(NoRelay.NotInPlan),
        ),
    )
}

@Preview
@Composable
private fun AndroidDevicePageHeroSmallPhonePreview() {
    PagePreviewOn(
        PreviewScreen.SmallPhone,
        AndroidDeviceSamples.tablet.copy(
            liveLink = remember { { LiveLink(8, 2.4e6) } },
            battery = Battery(76, true),
            networkName = "Studio 5G",
            sameNetwork = true,
        ),
    )
}

// The hero as seen with the free entitlement.
@Preview
@Composable
private fun AndroidDevicePageHeroGuestFreePreview() {
    // The free entitlement is supplied through localEntitlement, so everything inside this block
    // reads it instead of the value provided outside.
    CompositionLocalProvider(localEntitlement provides Entitlement.free) {
        PagePreviewOn(PreviewScreen.FoldCover)
    }
}

@Preview
@Composable
private fun AndroidDevicePageLookAndListenPreview() {
    // No device is passed, so PagePreviewOn's default applies.
    PagePreviewOn(PreviewScreen.FoldInner)
}
