package now.getlinked.connection.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.components.LocalPendingPreview
import now.getlinked.designsystem.components.PendingPreview
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.find.domain.RingState
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.DeviceAction
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * An offline device that can still be found, shown next to a second card with a long title.
 */
@Preview
@Composable
private fun MenuPanelAwayBellPreview() = MenuPanelPreviewFrame(
    samplePanel().let { panel ->
        val pixel = panel.devices.first { it.id == "pixel" }
        // Offline with no subtitle but still findable: awayFindable is the only thing setting this
        // card apart from a plain offline one.
        val away = pixel.copy(
            state = MenuDeviceState.Offline,
            subtitle = null,
            awayFindable = true,
        )
        // Copied from the away card so it keeps the offline, findable state; only the id and the
        // long title differ.
        val fold = away.copy(
            id = "fold",
            title = "Alex's Pixel 10 Pro Fold in the kitchen",
        )
        // Replaces the sample list, so only these two cards are shown.
        panel.copy(devices = listOf(away, fold))
    },
)

/**
 * The device card's messages row with every message already read.
 */
@Preview
@Composable
private fun MenuPanelMessagesReadPreview() = MenuPanelPreviewFrame(
    MenuPanelUiState(
        devices = samplePanel().devices.filter { it.id == "pixel" },
        openMessages = MenuMessages(
            title = "Alex Morgan",
            body = "See you at the station at half past six, I'll bring the tickets",
            unread = 0,
        ),
    ),
)

// Ring states shown as stills; `FixedClock` keeps the countdown from moving.

@Composable
private fun MenuPanelRingPreview(ring: RingState) {
    // Every ring time below is measured against this fixed now, so if this value changes, the
    // endsAtMillis and deadlineMillis values must move with it.
    CompositionLocalProvider(LocalClock provides FixedClock(1_762_041_600_000L)) {
        MenuPanelPreviewFrame(
            samplePanel().let { panel ->
                panel.copy(devices = panel.devices.map { if (it.id == "pixel") it.copy(ring = ring) else it })
            },
        )
    }
}

/**
 * endsAtMillis is 14,000 ms before the fixed clock (1_762_041_600_000 − 1_762_041_586_000).
 */
@Preview
@Composable
private fun MenuPanelRingingPreview() =
    MenuPanelRingPreview(RingState.Ringing(endsAtMillis = 1_762_041_586_000L, withLight = true))

@Preview
@Composable
private fun MenuPanelRingingNoTorchPreview() =
    MenuPanelRingPreview(RingState.Ringing(endsAtMillis = 1_762_041_586_000L, withLight = false))

/**
 * The deadline equals the fixed clock value exactly, so no time is left on the countdown.
 */
@Preview
@Composable
private fun MenuPanelRingWaitingPreview() =
    MenuPanelRingPreview(RingState.Waiting(deadlineMillis = 1_762_041_600_000L))

@Preview
@Composable
private fun MenuPanelRingFoundPreview() = MenuPanelRingPreview(RingState.Found)

@Preview
@Composable
private fun MenuPanelRingUnreachedPreview() = MenuPanelRingPreview(RingState.Unreached)

// The in-flight and failed connect states, pinned through LocalPendingPreview.

@Preview
@Composable
private fun MenuPanelConnectingPreview() =
    CompositionLocalProvider(LocalPendingPreview provides PendingPreview(true)) {
        // The positional argument sets the first PendingPreview parameter, unlike the named failed
        // flag in the failed preview.
        MenuPanelPreviewFrame(samplePanel())
    }

@Preview
@Composable
private fun MenuPanelConnectFailedPreview() =
    CompositionLocalProvider(LocalPendingPreview provides PendingPreview(failed = true)) {
        MenuPanelPreviewFrame(samplePanel())
    }

/**
 * Both cards pair Cellular and Relay with ExtendAvailability.Relayed, so every card in this
 * preview shows the relayed path.
 */
@Preview
@Composable
private fun MenuPanelRelayPreview() = MenuPanelPreviewFrame(
    MenuPanelUiState(
        devices = listOf(
            MenuDeviceCard(
                id = "tab",
                title = "Galaxy Tab S9",
                kind = DeviceKind.Device,
                state = MenuDeviceState.Connected,
                actions = setOf(DeviceAction.Extend, DeviceAction.Finder, DeviceAction.Mirror),
                battery = Battery(percent = 76, charging = false),
                connectionLabel = ConnectionLabel(
                    medium = ConnectionMedium.Cellular,
                    reach = ConnectionReach.Relay,
                ),
                extend = ExtendAvailability.Relayed,
            ),
            MenuDeviceCard(
                id = "pixel",
                title = "Pixel 10 Pro Fold",
                kind = DeviceKind.Phone,
                state = MenuDeviceState.Connected,
                actions = setOf(
                    DeviceAction.Extend,
                    DeviceAction.Finder,
                    DeviceAction.Mirror,
                    DeviceAction.Webcam,
                ),
                webcamLabel = true,
                battery = Battery(percent = 41, charging = true),
                connectionLabel = ConnectionLabel(
                    medium = ConnectionMedium.Cellular,
                    reach = ConnectionReach.Relay,
                ),
                extend = ExtendAvailability.Relayed,
            ),
        ),
    ),
)
