package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import org.jetbrains.compose.ui.tooling.preview.Preview

/** A shared phone mid-sync, for the connecting-state preview. */
private val connectingSharedPhone =
    AndroidDeviceSamples.sharedDevice().copy(
        connected = true,
        tier = 1,
        lastSeenAt = 0L,
        stats = DeviceStats(clipboardFlow = listOf(41, 48, 35, 52, 44, 38, 30, 22)),
        recentSyncedAt = 1762869999000L,
    )

@Preview
@Composable
private fun AndroidDeviceHeroHeightsPreview() {
    // Pins LocalClock so time-relative content renders the same on every preview run; every
    // preview here shares the instant 1762870000000L.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        androidDeviceHeroHeightsContent()
    }
}

@Preview
@Composable
private fun HeroOpenChevronPreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        heroOpenChevronContent()
    }
}

/** Renders the device page on the given preview screen under a fixed clock. */
@Composable
internal fun PagePreviewOn(
    screen: PreviewScreen,
    device: AndroidDeviceUiState = AndroidDeviceSamples.tablet,
    bars: PreviewBars = screen.bars,
) {
    // This instant is 1000 ms after connectingSharedPhone's recentSyncedAt of 1762869999000L, so
    // that sample's last sync is one second old on the page.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        pagePreviewOnContent(screen, bars, device)
    }
}

@Preview
@Composable
private fun AndroidDevicePageHeroFoldLandscapePreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        androidDevicePageHeroFoldLandscapeContent()
    }
}

@Preview
@Composable
private fun AndroidDevicePageHeroFoldLandscapeConnectPreview() {
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        androidDevicePageHeroFoldLandscapeConnectContent()
    }
}

/** Renders the device card under a fixed clock. */
@Composable
private fun CardBesidePage(device: AndroidDeviceUiState) {
    // The clock is applied here, so the card previews below pass only a device.
    CompositionLocalProvider(LocalClock provides FixedClock(1762870000000L)) {
        cardBesidePageContent(device)
    }
}

@Preview
@Composable
private fun CardBesidePagePhonePreview() {
    CardBesidePage(AndroidDeviceSamples.tablet)
}

@Preview
@Composable
private fun CardBesidePageNearbyPreview() {
    // Clears the connection and connected flag but keeps nearby, to preview a device seen nearby
    // with no active link.
    CardBesidePage(AndroidDeviceSamples.tablet.copy(connection = null, connected = false, nearby = true))
}

@Preview
@Composable
private fun CardBesidePageDirectPreview() {
    // Direct Wi-Fi reach on a 5180 MHz channel, a frequency in the 5 GHz band.
    CardBesidePage(
        AndroidDeviceSamples.tablet.copy(
            connected = true,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Direct),
            directNetwork = DirectNetwork(DirectWifiKind.Direct, channelFreqMHz = 5180),
        ),
    )
}

@Preview
@Composable
private fun CardBesidePageTvPreview() {
    // The TV sample, connected over Wi-Fi through a relay rather than directly.
    CardBesidePage(
        AndroidDeviceSamples.tv.copy(
            connected = true,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay),
        ),
    )
}

@Preview
@Composable
private fun CardBesidePageGuestPreview() {
    CardBesidePage(AndroidDeviceSamples.sharedDevice(guest = true))
}

@Preview
@Composable
private fun AndroidDevicePagePreview() {
    PagePreviewOn(PreviewScreen.FoldCover)
}

/** Page preview with a shared phone mid-connection. */
@Preview
@Composable
private fun AndroidDevicePageConnectingPreview() {
    // Replaces the default tablet with the mid-sync shared phone.
    PagePreviewOn(PreviewScreen.FoldCover, connectingSharedPhone)
}
