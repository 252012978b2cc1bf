package now.getlinked.connection.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.DeviceAction
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.localClock
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun MenuPanelMirrorNotIncludedPreview() {
    // Only the notice changes; the sample devices stay as they are.
    MenuPanelPreviewFrame(
        samplePanel().copy(notice = MenuNotice.MirrorNotIncluded),
    )
}

@Preview
@Composable
private fun MenuPanelExtendNotIncludedPreview() {
    MenuPanelPreviewFrame(
        samplePanel().copy(notice = MenuNotice.ExtendNotIncluded),
    )
}

@Preview
@Composable
private fun MenuPanelScreenRecordingPreview() {
    // Only the first sample device is kept, failed on a denied screen recording.
    val panel = samplePanel()
    // first() throws if samplePanel() returns no devices, so this preview needs at least one
    // sample device.
    MenuPanelPreviewFrame(
        panel.copy(
            devices = listOf(
                panel.devices.first().copy(state = MenuDeviceState.Failed(MenuFailure.ScreenRecordingDenied)),
            ),
        ),
        page = "R52W",
    )
}

@Preview
@Composable
private fun MenuPanelPresencePreview() {
    // A fixed instant keeps the preview stable across re-renders.
    val now = 1_762_041_600_000L
    // The provided FixedClock and the content share the same instant, so anything that reads
    // localClock agrees with the value passed in.
    CompositionLocalProvider(localClock provides FixedClock(now)) {
        MenuPanelPresencePreviewContent(now)
    }
}

@Preview
@Composable
private fun MenuPanelDevicePagePreview() {
    MenuPanelPreviewFrame(samplePanel(), page = "pixel")
}

@Preview
@Composable
private fun MenuPanelDevicePageExtendingPreview() {
    MenuPanelPreviewFrame(samplePanel(), page = "R52W")
}

@Preview
@Composable
private fun MenuPanelSoundOpenPreview() {
    // Every device that has a sound state gets it switched on; the rest stay as they are.
    val panel = samplePanel()
    // Sets muted to true on each device with a sound state; devices whose sound is null pass
    // through unchanged, so the list keeps its order and size.
    val soundMuted = panel.devices.map { device ->
        device.sound?.let { device.copy(sound = it.copy(muted = true)) } ?: device
    }
    MenuPanelPreviewFrame(
        panel.copy(devices = soundMuted),
        page = "pixel",
    )
}

@Preview
@Composable
private fun MenuPanelTvPagePreview() {
    // A single connected Android TV reached over local Wi-Fi.
    val tv = MenuDeviceCard(
        "tv",
        name = "Living Room TV",
        kind = DeviceKind.Device,
        state = MenuDeviceState.Connected,
        actions = setOf(DeviceAction.Extend,
                        DeviceAction.Mirror),
        peerPublicKey = "cc00000000000001",
        androidKind = AndroidKind.Tv,
        connectionTechnical = ConnectionLabel(medium = ConnectionMedium.WiFi,
                                reach = ConnectionReach.Local),
        isTelevision = true,
    )
    // Built from a fresh MenuPanelUiState rather than samplePanel(), so the tv card is the only
    // device and every other field keeps its default.
    MenuPanelPreviewFrame(
        MenuPanelUiState(devices = listOf(tv)),
        page = "tv",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageOfflinePreview() {
    MenuPanelPreviewFrame(samplePanel(), page = "lenovo")
}

@Preview
@Composable
private fun MenuPanelDevicePageConnectingPreview() {
    // The lenovo row is connecting at the LAN stage.
    val panel = samplePanel()
    // Only the card with id "lenovo" changes; if no card has that id, the list comes back
    // unchanged.
    val lan = panel.devices.map { d ->
        if (d.id == "lenovo") {
            d.copy(
                state = MenuDeviceState.Connecting,
                stage = ConnectStage.Lan,
            )
        } else d
    }
    MenuPanelPreviewFrame(
        panel.copy(devices = lan),
        page = "lenovo",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageHotspotPreview() {
    // The lenovo row hosts a hotspot; the other rows are left unchanged.
    val panel = samplePanel()
    val hosting = panel.devices.map { d ->
        if (d.id == "lenovo") {
            // Sets hosting and guest together on the same card.
            d.copy(hosting = true, guest = true)
        } else d
    }
    MenuPanelPreviewFrame(
        panel.copy(devices = hosting),
        page = "lenovo",
    )
}
