package now.getlinked.connection.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.DeviceAction
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.OfflineHomeUiState
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun MenuPanelRelayWhileConnectingPreview() {
    // Pairs a Connecting device with a cellular relay label and Relayed extend availability, with
    // three actions offered.
    MenuPanelPreviewFrame(
        MenuPanelUiState(
            listOf(
                MenuDeviceCard(
                    id = "pixel",
                    name = "Pixel 10 Pro Fold",
                    kind = DeviceKind.Phone,
                    status = MenuDeviceState.Connecting,
                    availableActions = setOf(
                        DeviceAction.Extend,
                        DeviceAction.Finder,
                        DeviceAction.Mirror,
                    ),
                    connection = ConnectionLabel(
                        medium = ConnectionMedium.Cellular,
                        reach = ConnectionReach.Relay,
                    ),
                    battery = Battery(percent = 72, charging = false),
                    extendAvailability = ExtendAvailability.Relayed,
                ),
            ),
        ),
    )
}

/**
 * Paused-device preview under the free entitlement.
 */
@Preview
@Composable
private fun MenuPanelPausedDevicePreview() {
    // Entitlement.free is provided around the whole frame so MenuPanel reads it through
    // LocalEntitlement.
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.store.ui.LocalEntitlement provides now.getlinked.store.domain.Entitlement.free,
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.MenuPanelUiState(
                devices = listOf(
                    now.getlinked.connection.ui.MenuDeviceCard(
                        id = "pixel",
                        name = "Pixel 10 Pro Fold",
                        kind = now.getlinked.connection.ui.DeviceKind.Phone,
                        status = now.getlinked.connection.ui.MenuDeviceState.Paused,
                        extendAvailability = now.getlinked.display.domain.ExtendAvailability.Paused,
                    ),
                ),
            ),
        )
    }
}

@Preview
@Composable
private fun MenuPanelEmptyPreview() {
    // An empty devices list is a valid state and still goes through the full frame.
    MenuPanelPreviewFrame(MenuPanelUiState(devices = emptyList()))
}

@Preview
@Composable
private fun MenuPanelMediaPreview() {
    // LocalClock is pinned to FixedClock(1_000_000L) so anything MenuPanel derives from the clock
    // renders the same on every pass.
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.presence.ui.LocalClock provides
            now.getlinked.presence.ui.FixedClock(1_000_000L),
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.sampleMenuMedia(),
        )
    }
}

@Preview
@Composable
private fun MenuPanelPlayerPreview() {
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.presence.ui.LocalClock provides
            now.getlinked.presence.ui.FixedClock(1_000_000L),
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.sampleMenuReady(),
            open = now.getlinked.connection.ui.MenuPanelOpen(nowPlaying = true),
        )
    }
}

@Preview
@Composable
private fun MenuPanelPlayingOnPreview() {
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.presence.ui.LocalClock provides
            now.getlinked.presence.ui.FixedClock(1_000_000L),
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.sampleMenuMedia(),
        )
    }
}

@Preview
@Composable
private fun MenuPanelMediaPausedPreview() {
    androidx.compose.runtime.CompositionLocalProvider(
        now.getlinked.presence.ui.LocalClock provides
            now.getlinked.presence.ui.FixedClock(1_000_000L),
    ) {
        now.getlinked.connection.ui.MenuPanelPreviewFrame(
            now.getlinked.connection.ui.sampleMenuMedia(),
        )
    }
}

@Preview
@Composable
private fun MenuPanelMediaNoAccessPreview() {
    MenuPanelPreviewFrame(
        MenuPanelUiState(
            listOf(
                sampleMenuMedia().devices.first().copy(nowPlaying = null, mediaAccessDenied = true),
            ),
        ),
        page = "ee01",
    )
}

/**
 * Shared wrapper for every preview here. It applies LinkTheme with pointer density and forwards
 * the rest to MenuPanel. Dark mode follows the system setting unless given, and open defaults to a
 * fresh MenuPanelOpen rather than null.
 */
@Composable
private fun MenuPanelPreviewFrame(
    state: MenuPanelUiState,
    dark: Boolean = isSystemInDarkTheme(),
    page: String? = null,
    open: MenuPanelOpen? = MenuPanelOpen(),
    tall: Boolean = true,
    offline: OfflineHomeUiState? = null,
    shutDown: ShutDownUiState? = null,
) {
    LinkTheme(density = LinkDensity.Pointer, dark = dark) {
        MenuPanel(
            state = state,
            page = page,
            open = open,
            tall = tall,
            offline = offline,
            shutDown = shutDown,
        )
    }
}
