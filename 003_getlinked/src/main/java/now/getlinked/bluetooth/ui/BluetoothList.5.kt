package now.getlinked.bluetooth.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.bluetooth.domain.PairedDevice
import org.jetbrains.compose.ui.tooling.preview.Preview

// Phone-sized previews, one per distinct state of the Bluetooth list, each wrapped by PhoneFrame.
@Preview
@Composable
private fun BluetoothListOnPhonePreview() = PhoneFrame(BluetoothSamples.mac)

/**
 * This sample and the next three are copied with side set to BluetoothSide.Mac, so each state
 * renders on the Mac side.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneConnectingPreview() = PhoneFrame(BluetoothSamples.connecting.copy(side = BluetoothSide.Mac))

@Preview
@Composable
private fun BluetoothListOnPhoneFailedPreview() = PhoneFrame(BluetoothSamples.failed.copy(side = BluetoothSide.Mac))

@Preview
@Composable
private fun BluetoothListOnPhoneEmptyPreview() = PhoneFrame(BluetoothSamples.empty.copy(side = BluetoothSide.Mac))

@Preview
@Composable
private fun BluetoothListOnPhoneOffPreview() = PhoneFrame(BluetoothSamples.off.copy(side = BluetoothSide.Mac))

/**
 * The needsMacThere sample is used as is, with no side override.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneNeedsMacPreview() = PhoneFrame(BluetoothSamples.needsMacThere)

/**
 * This is the same sample with a fresh BluetoothAsk marked as asking. The next preview marks it
 * dismissed instead.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneNeedsMacAskingPreview() = PhoneFrame(BluetoothSamples.needsMacThere.copy(ask = BluetoothAsk(asking = true)))

@Preview
@Composable
private fun BluetoothListOnPhoneNeedsMacDismissedPreview() = PhoneFrame(BluetoothSamples.needsMacThere.copy(ask = BluetoothAsk(dismissed = true)))

/**
 * Only overridden differs from the mac sample.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneNoOverridePreview() = PhoneFrame(BluetoothSamples.mac.copy(overridden = false))

/**
 * Only enabled differs, and device rows receive that flag too.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneNotConnectedPreview() = PhoneFrame(BluetoothSamples.mac.copy(enabled = false))

/** Maps the access card's events to the matching Bluetooth events. */
private fun bluetoothCardOnEvent(onEvent: (BluetoothEvent) -> Unit, event: FeatureAccessEvent): Unit = onEvent(
    when (event) {
        // The when has no else branch, so every new FeatureAccessEvent value needs a mapping here
        // before this compiles. The card's Ask becomes Allow.
        FeatureAccessEvent.Ask -> BluetoothEvent.Allow
        FeatureAccessEvent.Cancel -> BluetoothEvent.Cancel
        FeatureAccessEvent.Dismiss -> BluetoothEvent.Dismiss
    },
)

/** The card's content: the list with its default modifier. */
@Composable
private fun bluetoothCardContent(state: BluetoothListUiState, onEvent: (BluetoothEvent) -> Unit, startOpen: Boolean, tonalCard: ColumnScope) =
    BluetoothList(state, onEvent, startOpen = startOpen)

/** Key of a device row. */
private fun deviceIdOf(device: PairedDevice): Any = device.id

/** Whether the device is connected or has a job running. */
private fun isConnectedOrHasJob(state: BluetoothListUiState, device: PairedDevice): Boolean = device.connected || state.bluetooth.jobs.containsKey(device.id)

/** Row of one device, with its running job if any. */
@Composable
private fun bluetoothListDeviceRow(state: BluetoothListUiState, onEvent: (BluetoothEvent) -> Unit, device: PairedDevice) =
    DeviceRow(device, state.bluetooth.jobs[device.id], state.enabled, onEvent)
