package now.getlinked.bluetooth.ports

import now.getlinked.bluetooth.domain.BluetoothOutcome
import now.getlinked.bluetooth.domain.PairedDevice

/**
 * Connects and disconnects paired Bluetooth devices.
 */
interface BluetoothControls {
    /**
     * Link [device]: `true` brings the link up, `false` drops it.
     */
    suspend fun set(device: PairedDevice, connect: Boolean): BluetoothOutcome
}
