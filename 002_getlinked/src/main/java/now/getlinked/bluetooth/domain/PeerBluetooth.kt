package now.getlinked.bluetooth.domain

/** A peer's Bluetooth, as we hold the answer. */
data class PeerBluetooth(
    val devices: BluetoothDevices,
    val jobs: Map<String, BluetoothJob> = emptyMap()
)
