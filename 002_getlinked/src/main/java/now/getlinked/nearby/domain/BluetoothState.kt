package now.getlinked.nearby.domain

/**
 * Bluetooth adapter availability.
 *
 * Example:
 *   val state = BluetoothState.On
 */
enum class BluetoothState {
    /** The adapter is powered on. */
    On,

    /** The adapter exists but is powered off. */
    Off,

    /** Bluetooth exists but its use is not allowed. */
    NotAllowed,

    /** This device has no Bluetooth hardware. */
    Missing,

    /** The state is not known. */
    Unknown,
}
