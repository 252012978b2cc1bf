/*
 * Compose previews that show the waiting screen in several link states. Most of them call
 * WaitingPreview with a WaitingUiState built from a LinkStatus and an optional list of MacRow
 * entries, and some add flags such as isDisconnected, isRelay or isTerminal. Other previews draw a
 * single part, like the paused panel, the shut-down view or the power button, inside a
 * PreviewOnScreen frame. One preview reuses another under changed composition locals.
 */
package now.getlinked.display.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.ui.LinkStatus
import now.getlinked.link.ui.MacRow
import now.getlinked.link.ui.MacRowStatus
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.localEntitlement
import now.getlinked.store.ui.localOpenStore
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Two distinct row ids, so that previews with two rows give each row its own id.
 */
private const val PREVIEW_MAC = "bb00000000000001"
private const val OTHER_MAC = "bb00000000000002"

/**
 * Same looking state as the plain screen preview, plus a default ThisDevicePaused value to show
 * the paused variant.
 */
@Preview
@Composable
private fun WaitingPausedPreview() = WaitingPreview(
    uiState = WaitingUiState(LinkStatus.Looking("Sam's MacBook Air")),
    thisDevicePaused = ThisDevicePaused(),
)

@Preview
@Composable
private fun WaitingPausedOnDevicePortraitPreview() =
    PreviewOnScreen(PreviewScreen.DevicePortrait, false) {
        // Only the paused panel is drawn here, with a resume callback that does nothing, filling
        // the device-portrait frame.
        WaitingPaused(onResume = {}, modifier = Modifier.fillMaxSize())
    }

@Preview
@Composable
private fun WaitingScreenPreview() = WaitingPreview(
    uiState = WaitingUiState(LinkStatus.Looking("Sam's MacBook Air")),
)

@Preview
@Composable
private fun WaitingConnectedPreview() = WaitingPreview(
    uiState = WaitingUiState(LinkStatus.Connected("Sam's MacBook Air")),
)

@Preview
@Composable
private fun WaitingTwoMacsPreview() = WaitingPreview(
    uiState = WaitingUiState(
        status = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(MacRow(OTHER_MAC, "Studio iMac", MacRowStatus.NotConnected)),
    ),
)

/**
 * Two rows in different MacRowStatus values, combined with isDisconnected, so both row kinds
 * appear next to the disconnected state.
 */
@Preview
@Composable
private fun WaitingDisconnectPreview() = WaitingPreview(
    uiState = WaitingUiState(
        status = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(
            MacRow(PREVIEW_MAC, "Alex Morgan's MacBook Pro", MacRowStatus.Connected),
            MacRow(OTHER_MAC, "Studio iMac", MacRowStatus.NotConnected),
        ),
    ),
    isDisconnected = true,
)

/**
 * The relay variant is wrapped in LinkTheme with Touch density, so it renders under that density
 * instead of the preview default.
 */
@Preview
@Composable
private fun WaitingConnectedRelayPreview() = LinkTheme(LinkDensity.Touch) {
    WaitingPreview(
        uiState = WaitingUiState(LinkStatus.Connected("Sam's MacBook Air")),
        isRelay = true,
    )
}

@Preview
@Composable
private fun WaitingShutDownOnTvPreview() = PreviewOnScreen(PreviewScreen.Tv, false) {
    // The shut-down view gets a SettingsRepository built on InMemorySettings right here, so the
    // preview needs no other settings source.
    WaitingShutDown(SettingsRepository(InMemorySettings()), modifier = Modifier.fillMaxSize())
}

@Preview
@Composable
private fun WaitingPowerButtonOnTvPreview() = PreviewOnScreen(PreviewScreen.Tv, false) {
    // The power button gets a ThemeState over its own in-memory repository and is fixed at 96 dp.
    WaitingPowerButton(
        theme = ThemeState(repository = SettingsRepository(InMemorySettings())),
        modifier = Modifier.size(96.dp),
    )
}

/**
 * Same connected state as above, but with a longer device name in the status.
 */
@Preview
@Composable
private fun WaitingConnectedLongNamePreview() = WaitingPreview(
    uiState = WaitingUiState(LinkStatus.Connected("Alex Morgan's 14-inch MacBook Pro")),
)

// Terminal state with the only Mac row connected, selected and active.
@Preview
@Composable
private fun WaitingTerminalPreview() = WaitingPreview(
    uiState = WaitingUiState(
        status = LinkStatus.Connected("Sam's MacBook Air"),
        macs = listOf(
            MacRow(
                PREVIEW_MAC, "Studio iMac", MacRowStatus.Connected,
                isSelected = true, isActive = true,
            ),
        ),
    ),
    isTerminal = true,
)

/**
 * Reuses the connected preview with the entitlement set to free and a store opener that does
 * nothing.
 */
@Preview
@Composable
private fun WaitingConnectedFreePreview() = CompositionLocalProvider(
    localEntitlement provides Entitlement.free,
    localOpenStore provides {},
    content = { WaitingConnectedPreview() },
)

@Preview
@Composable
private fun WaitingConnectedNoControlPreview() {
    // The second argument is passed by position, so it binds to the second parameter in
    // WaitingPreview's declaration.
    WaitingPreview(WaitingUiState(LinkStatus.Connected("Sam's MacBook Air")), false)
}
