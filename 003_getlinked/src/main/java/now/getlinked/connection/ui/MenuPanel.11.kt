package now.getlinked.connection.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.link.domain.ConnectionIcon
import now.getlinked.link.domain.LiveLink
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Each preview copies samplePanel and changes one device's state, with page set to that same
 * device's id.
 */
@Preview
@Composable
private fun MenuPanelDevicePageNoAnswerPreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map { if (it.id == "lenovo") it.copy(noAnswer = true) else it },
        ),
        page = "lenovo",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageLivePreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map {
            // remember keeps one liveLink lambda instance across recompositions, so the preview
            // does not hand the device a new function on every pass.
            if (it.id == "pixel") it.copy(liveLink = remember { { LiveLink(8, 2_400_000.0) } }, page = "Home") else it
        },
        ),
        page = "pixel",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageReconnectingPreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map { if (it.id == "lenovo") it.copy(reconnecting = true) else it },
        ),
        page = "lenovo",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageSwitchingPreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map { if (it.id == "pixel") it.copy(connectionIcon = ConnectionIcon.Usb) else it },
        ),
        page = "pixel",
    )
}

@Preview
@Composable
private fun MenuPanelDevicePageSignedOutPreview() {
    val panel = samplePanel()
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = panel.devices.map {
            if (it.id == "lenovo") it.copy(signedOut = true) else it
        },
        ),
        page = "lenovo",
    )
}

@Preview
@Composable
private fun MenuPanelLongNamePreview() {
    val panel = samplePanel()
    // Only the two devices remain, and no page is passed, so the frame's default page shows both
    // long names.
    MenuPanelPreviewFrame(
        state = panel.copy(
        devices = listOf(
            panel.devices.first { it.id == "pixel" }.copy(
                name = "Alex's Pixel 10 Pro Fold",
            ),
            panel.devices.first { it.id == "lenovo" }.copy(
                name = "Sam's Galaxy Tab S9 Ultra with keyboard",
            ),
        ),
        ),
    )
}
