/*
 * Renders one device row for the remote-screen pin list and defines previews of MacRemotePage in
 * several states. PinDeviceRow holds no state and reports each button press only through its
 * onEvent callback. Every preview passes a variant of one shared sample page to RemotePagePreview,
 * which wraps MacRemotePage in LinkTheme with pointer density and an empty event handler.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.dp
import kotlin.collections.setOf
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Button
import now.getlinked.designsystem.components.ButtonVariant
import now.getlinked.designsystem.components.Caption
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.Text
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.localProPaused
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
private fun PinDeviceRow(device: RemotePinDevice, onEvent: (MacSettingsEvent) -> Unit) {
    ListRow(
        title = device.name,
        subtitle = {
            Caption(
                parts = buildList {
                    // The kind label always comes first, so the caption has two parts for the
                    // three matched statuses and only this one part otherwise.
                    add(device.kind.label())
                    // Any status not listed here, such as Remembered, falls to the empty else
                    // branch and adds no status text.
                    when (val status = device.status) {
                        RemotePinStatus.Pairing -> add("Pairing…")
                        is RemotePinStatus.Pinned -> add("${status.sessionCount} session(s) this pairing")
                        RemotePinStatus.Unpinned -> add("Not paired")
                        else -> {}
                    }
                },
            )
        },
        trailing = {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Forget is offered only for Pinned devices, so a Pairing, Unpinned or Remembered
                // device shows just the Block button.
                if (device.status is RemotePinStatus.Pinned) {
                    Button(
                        variant = ButtonVariant.Quiet,
                        onClick = { onEvent(MacSettingsEvent.ForgetPin(device.id)) },
                    ) { Text("Forget") }
                }
                // Block is shown for every device and always sends block = true, so this row
                // cannot unblock a device.
                Button(
                    variant = ButtonVariant.Secondary,
                    onClick = { onEvent(MacSettingsEvent.BlockedChanged(device.id, block = true)) },
                ) { Text("Block") }
            }
        },
    )
}

/**
 * Holds one device for each of the three statuses the caption matches. The previews change it
 * through copy, so each variant differs from this page only in the named fields.
 */
private val samplePage =
    RemoteScreenPage(
        true,
        true,
        false,
        false,
        listOf(
            RemotePinDevice("pixel", "Sam's Pixel 10 Pro", DeviceKind.Phone, RemotePinStatus.Pinned(4)),
            RemotePinDevice("tab", "Living room tablet", DeviceKind.Tablet, RemotePinStatus.Pairing),
            RemotePinDevice("desk", "Desk iPhone", DeviceKind.Phone, RemotePinStatus.Unpinned),
        ),
    )

@Composable
private fun RemotePagePreview(
        page: RemoteScreenPage,
        dark: Boolean = false,
        startStep: Int = 1
) {
    LinkTheme(density = LinkDensity.Pointer, dark = dark) {
        // The event handler ignores every event, so buttons do nothing in previews.
        MacRemotePage(page = page, onEvent = {}, startStep = startStep)
    }
}

@Preview
@Composable
private fun RemotePagePinSetPreview() {
    RemotePagePreview(samplePage)
}

@Preview
@Composable
private fun RemotePageForgetAllPreview() {
    // Appends a fourth device whose Remembered status the sample otherwise lacks.
    RemotePagePreview(
        samplePage.copy(
            devices =
                samplePage.devices +
                    RemotePinDevice(
                        "fold",
                        "Sam's Pixel 10 Pro Fold",
                        DeviceKind.Phone,
                        RemotePinStatus.Remembered(12),
                    ),
        ),
    )
}

@Preview
@Composable
private fun RemotePageOffPreview() {
    RemotePagePreview(samplePage.copy(enabled = false))
}

@Preview
@Composable
private fun RemotePagePausedPreview() {
    // Makes localProPaused return a set holding Capability.Remote for everything composed inside.
    CompositionLocalProvider(localProPaused provides setOf(Capability.Remote)) { RemotePagePreview(samplePage) }
}

@Preview
@Composable
private fun RemotePageOffNoPinPreview() {
    RemotePagePreview(samplePage.copy(pinSet = false, enabled = false))
}

@Preview
@Composable
private fun RemotePageChoosingPreview() {
    RemotePagePreview(samplePage.copy(pinSet = false, choosing = true), dark = true)
}

@Preview
@Composable
private fun RemotePageSecondStepPreview() {
    // Same page as the choosing preview, but in the light theme and starting at step 2 instead of
    // 1.
    RemotePagePreview(samplePage.copy(pinSet = false, choosing = true), startStep = 2)
}
