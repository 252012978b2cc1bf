package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.devicesharing.ui.sampleSharedWith
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.localClock
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.localEntitlement
import now.getlinked.tvremote.ui.DeviceShareEntry
import now.getlinked.tvremote.ui.TvPowerState
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * TV power pages: turned off, turning on, and in the unknown state on a small phone.
 */
@Composable @Preview private fun AndroidDevicePageTvPowerOffPreview() = TvPowerPagePreview(TvPowerState.Off)

@Composable @Preview private fun AndroidDevicePageTvTurningOnPreview() = TvPowerPagePreview(TvPowerState.TurningOn)

@Composable
@Preview
private fun AndroidDevicePageTvPowerUnknownPreview() = TvPowerPagePreview(TvPowerState.Unknown, PreviewScreen.SmallPhone)

/**
 * The device page on a fold's cover screen, without a share, shared with someone, and with sharing paused.
 */
@Composable @Preview private fun AndroidDevicePageDeviceSharePreview() = TvPagePreviewOn(PreviewScreen.FoldCover, share = null)

@Composable
@Preview
private fun AndroidDevicePageDeviceSharedWithPreview() =
    TvPagePreviewOn(PreviewScreen.FoldCover, share = DeviceShareEntry(sampleSharedWith()))

/**
 * The trailing `true` is the only difference from the shared-with preview above, and it makes this
 * the paused variant.
 */
@Composable
@Preview
private fun AndroidDevicePageSharingPausedPreview() =
    TvPagePreviewOn(PreviewScreen.FoldCover, share = DeviceShareEntry(sampleSharedWith(), true))

/**
 * The shared device page on a small phone.
 */
@Composable
@Preview
private fun AndroidDevicePageDeviceShareOnSmallPhonePreview() =
    TvPagePreviewOn(PreviewScreen.SmallPhone, share = DeviceShareEntry(sampleSharedWith()))

/**
 * Shows the [guest] device together with its [owner] under a fixed clock. [owner] defaults to
 * [getSharableTv] and [screen] to [PreviewScreen.Device].
 */
@Composable
private fun TvPairPreview(
    guest: AndroidDeviceUiState,
    owner: AndroidDeviceUiState = getSharableTv(),
    screen: PreviewScreen? = PreviewScreen.Device,
) =
    CompositionLocalProvider(localClock provides FixedClock(1_762_870_000_000L)) {
        // The clock is pinned so that time-dependent text renders the same every time. The owner
        // comes first in the list and the guest second.
        AndroidDevicesPagePreview(devices = listOf(owner, guest), screen = screen)
    }

/**
 * The sample TV, linked and connected over local Wi-Fi.
 */
private fun getOwnerTvConnected(): AndroidDeviceUiState =
    AndroidDeviceSamples.tv.copy(
        isLinkedToMe = true,
        error = null,
        connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
    )

@Preview // the owner's TV connected over the local network
@Composable private fun SharedDeviceLocalPreview() = TvPairPreview(AndroidDeviceSamples.sharedDevice(), getOwnerTvConnected())

/**
 * Both connection labels are replaced so that neither device shows the local Wi-Fi reach.
 */
@Preview // both the shared device and the owner's TV reached through the relay
@Composable
private fun SharedDeviceRelayPreview() =
    TvPairPreview(
        AndroidDeviceSamples.sharedDevice(
            available = true,
            connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay),
        ),
        getOwnerTvConnected()
            .copy(connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay)),
    )

/**
 * The owner here is the plain sample TV with only its error cleared, not the linked Wi-Fi variant,
 * so its own link and connection values show.
 */
@Preview // the shared device is not connected
@Composable
private fun SharedDeviceNotConnectedPreview() =
    TvPairPreview(
        AndroidDeviceSamples.sharedDevice(connected = false),
        AndroidDeviceSamples.tv.copy(error = null),
    )

/**
 * Both flags are cleared together to reach the locked state.
 */
@Preview // a locked shared device
@Composable
private fun SharedDeviceLockedPreview() =
    TvPairPreview(AndroidDeviceSamples.sharedDevice(entitled = false, unlocked = false), getOwnerTvConnected())

@Preview // a guest on the free plan
@Composable
private fun SharedDeviceGuestOnFreePreview(): Unit = CompositionLocalProvider(localEntitlement provides Entitlement.free) {
    // The free entitlement wraps the whole pair, so the owner's TV reads it too, not only the
    // guest.
    TvPairPreview(AndroidDeviceSamples.sharedDevice(), getOwnerTvConnected())
}
