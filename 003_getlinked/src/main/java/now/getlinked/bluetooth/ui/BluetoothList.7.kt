/*
 * Shows one paired Bluetooth device as a row with its icon, name, a note and a pill button that
 * connects or disconnects it. The button's direction comes from comparing the job's connectId with
 * the device id, and a click sends BluetoothEvent.Set carrying that id and direction. A private
 * modifier gives the button a spoken description that names the device.
 */
package now.getlinked.bluetooth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.bluetooth.domain.BluetoothJob
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.bluetooth_connect
import now.getlinked.ui.resources.bluetooth_connect_device
import now.getlinked.ui.resources.bluetooth_disconnect
import now.getlinked.ui.resources.bluetooth_disconnect_device

@Composable
private fun DeviceRow(
    device: PairedDevice,
    job: BluetoothJob,
    enabled: Boolean,
    onEvent: (BluetoothEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // If job.connectId equals device.id, connect is false, so the button reads disconnect, uses
    // the Neutral style and sends Set(device.id, false); any other connectId gives connect, Tonal
    // and Set(device.id, true).
    val connect = job.connectId != device.id
    // Taken from the job, not the device, so the busy state does not depend on which device this
    // row shows.
    val working = job.working
    // The text part keeps a minimum width, so when the row is too narrow for both parts, FlowRow
    // moves the button to a new line, spaced s1 below.
    FlowRow(Modifier.fillMaxWidth(), Arrangement.spacedBy(spacing.s2), Arrangement.spacedBy(spacing.s1, Alignment.CenterVertically)) {
        Row(
            modifier = Modifier.weight(1f).widthIn(min = LinkSizes.bluetoothRowText),
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The description is null because the name text next to the icon already says which
            // device this is.
            Icon(painterResource(device.kind.icon), contentDescription = null, modifier = Modifier.size(LinkSizes.soundIconLarge))
            Column(Modifier.weight(1f)) {
                Text(device.name, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                DeviceNote(device = device, job = job)
            }
        }
        val label = stringResource(if (connect) Res.string.bluetooth_connect else Res.string.bluetooth_disconnect)
        // The remember keys include connect because the lambda captures it; without that key, a
        // click could send the old direction after the state flips.
        val click = remember(onEvent, device, connect) {
            { onEvent(BluetoothEvent.Set(device.id, connect)) }
        }
        // The semantics modifier adds a description with the device name, so each row's button can
        // be told apart when the labels are read aloud.
        PillButton(
            label = label,
            onClick = click,
            modifier = Modifier.semanticsLabel(stringResource(if (connect) Res.string.bluetooth_connect_device else Res.string.bluetooth_disconnect_device, device.name)),
            style = if (connect) PillStyle.Tonal else PillStyle.Neutral,
            enabled = enabled,
            density = LinkTheme.density.smallControl,
            busy = working,
        )
    }
}

/**
 * Sets only contentDescription, replacing no other part of the modifier chain it is appended to.
 */
private fun Modifier.semanticsLabel(label: String): Modifier =
    semantics {
        contentDescription = label
    }
