package now.getlinked.bluetooth.domain

/**
 * The Bluetooth panel: the radio's status, the paired devices, and whether switching is done
 * directly rather than on the device.
 */
data class BluetoothDevices(
    val status: BluetoothStatus,
    val devices: List<PairedDevice> = emptyList(),
    val direct: Boolean = true,
)
