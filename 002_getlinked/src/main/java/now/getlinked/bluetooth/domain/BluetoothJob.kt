package now.getlinked.bluetooth.domain

/** A switch under way: whether it connects, and what to show meanwhile. */
data class BluetoothJob(val connect: Boolean, val progress: BluetoothProgress)
