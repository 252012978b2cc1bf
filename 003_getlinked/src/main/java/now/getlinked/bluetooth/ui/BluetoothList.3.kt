package now.getlinked.bluetooth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.bluetooth.domain.BluetoothJob
import now.getlinked.bluetooth.domain.BluetoothProgress
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.bluetooth.domain.PairedDeviceKind
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.designsystem.resources.ic_mouse
import now.getlinked.designsystem.resources.ic_speaker
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.bluetooth_choose_on_phone
import now.getlinked.ui.resources.bluetooth_connect
import now.getlinked.ui.resources.bluetooth_connect_failed
import now.getlinked.ui.resources.bluetooth_connected
import now.getlinked.ui.resources.bluetooth_connected_battery
import now.getlinked.ui.resources.bluetooth_connecting
import now.getlinked.ui.resources.bluetooth_disconnect
import now.getlinked.ui.resources.bluetooth_disconnect_failed
import now.getlinked.ui.resources.bluetooth_disconnecting
import now.getlinked.ui.resources.bluetooth_not_connected
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.resources.Res as DesignRes

@Composable
private fun DeviceRow(
    device: PairedDevice,
    job: BluetoothJob?,
    enabled: Boolean,
    onEvent: (BluetoothEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // The button always offers the opposite of the current state, and this same flag is sent with
    // Toggle.
    val connect = !device.connected
    // Only Working swaps the button for a spinner; NeedsPhone and Failed keep the button shown and
    // enabled as passed in.
    val working = job?.progress == BluetoothProgress.Working
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = LinkTheme.density.rowMin)
            .testTag(BluetoothTags.device(device.id)),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 44dp box gives every icon the same footprint, so names line up across rows.
        Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
            Icon(
                painterResource(device.kind.icon),
                contentDescription = null,
                tint = if (device.connected) LinkTheme.colors.success else MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.size(22.dp),
            )
        }
        Column(
            // Grows to share the line, and wraps so the action drops below a long name when the width is narrow.
            modifier = Modifier.weight(1f).widthIn(min = 160.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // One line with an ellipsis keeps a long name from making the row taller.
            Text(
                device.name,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            DeviceNote(device = device, job = job)
        }
        // The tag sits on a wrapper, so it finds the action slot whether it holds the spinner or
        // the button.
        Box(Modifier.testTag(BluetoothTags.DeviceAction(device.id))) {
            if (working) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                OutlinedButton(
                    onClick = { onEvent(BluetoothEvent.Toggle(device.id, connect)) },
                    enabled = enabled,
                ) {
                    Text(
                        stringResource(
                            if (connect) Res.string.bluetooth_connect else Res.string.bluetooth_disconnect
                        )
                    )
                }
            }
        }
    }
}

/**
 * Gives the same label as both description and state, and leaves child semantics unmerged.
 */
private fun Modifier.semanticsLabel(label: String): Modifier =
    semantics(mergeDescendants = false) {
        contentDescription = label
        this.stateDescription = label
    }

// One line that explains the row.
@Composable
private fun DeviceNote(device: PairedDevice, job: BluetoothJob?) {
    val colors = LinkTheme.colors
    // An active job decides the note and its colour over the device's own state; the note falls
    // back to connection and battery only when there is no job.
    val (text, color) = when (job?.progress) {
        BluetoothProgress.Working -> stringResource(
            if (job.connect) Res.string.bluetooth_connecting else Res.string.bluetooth_disconnecting
        ) to colors.text2
        BluetoothProgress.NeedsPhone ->
            stringResource(Res.string.bluetooth_choose_on_phone) to MaterialTheme.colorScheme.primary
        BluetoothProgress.Failed -> stringResource(
            if (job.connect) Res.string.bluetooth_connect_failed else Res.string.bluetooth_disconnect_failed
        ) to MaterialTheme.colorScheme.error
        // Battery appears only when the device is connected and reports a level, shown as a whole
        // number through toInt; otherwise the plain connected text is used.
        null -> (if (!device.connected) stringResource(Res.string.bluetooth_not_connected) else
            device.battery?.let { stringResource(Res.string.bluetooth_connected_battery, it.toInt()) }
                ?: stringResource(Res.string.bluetooth_connected)) to colors.text2
    }
    Text(
        text,
        style = MaterialTheme.typography.bodySmall,
        color = color,
    )
}

/**
 * With no else branch, a new kind has to be given an icon here before this compiles.
 */
private val PairedDeviceKind.icon: DrawableResource
    get() = when (this) {
        PairedDeviceKind.Headphones -> DesignRes.drawable.ic_headphones
        PairedDeviceKind.Speaker -> DesignRes.drawable.ic_speaker
        PairedDeviceKind.Keyboard -> DesignRes.drawable.ic_keyboard
        PairedDeviceKind.Mouse -> DesignRes.drawable.ic_mouse
        PairedDeviceKind.Other -> DesignRes.drawable.ic_device
    }

/**
 * Pointer and Touch density give different row minimum heights, so the two frames show the same
 * list at each density.
 */
@Composable
private fun PointerFrame(state: BluetoothListUiState, startOpen: Boolean = false) {
    LinkTheme(density = LinkDensity.Pointer) { BluetoothList(state = state, startOpen = startOpen) }
}

@Composable
private fun PhoneFrame(state: BluetoothListUiState, startOpen: Boolean = false) {
    LinkTheme(density = LinkDensity.Touch) { BluetoothList(state = state, startOpen = startOpen) }
}

@Preview
@Composable
private fun BluetoothListFoldedPreview() = PointerFrame(BluetoothSamples.many)

@Preview
@Composable
private fun BluetoothListOpenPreview() = PointerFrame(BluetoothSamples.many, startOpen = true)

@Preview
@Composable
private fun BluetoothListFoldedWorkingPreview() = PointerFrame(BluetoothSamples.manyConnecting)
