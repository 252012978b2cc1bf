package now.getlinked.bluetooth.ui

/**
 * Which device a Bluetooth pane shows.
 */
enum class BluetoothSide { ThisMac, Mac, Phone }
