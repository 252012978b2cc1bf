package now.getlinked.nearby.domain

/**
 * Whether nearby looking can work here, and if not, what stands in the way.
 */
enum class NearbyAccess {
    /** It can look and connect. */
    Ready,

    /** It can look, with less than Ready allows (Android 12). */
    FindOnly,

    /** The permission hasn't been granted. */
    NotAllowed,

    /** The permission was denied for good. */
    Blocked,

    /** Bluetooth is off. */
    BluetoothOff,

    /** No Bluetooth LE, or Android below 12. */
    Unsupported;

    /** Can it look at all. */
    val looks: Boolean get() = this == Ready || this == FindOnly

    /** Is a permission grant what's missing. */
    val needsPermission: Boolean get() = this == NotAllowed || this == Blocked

    companion object {
        /** Android's states. */
        fun android(
            sdk: Int,
            allowed: Boolean,
            blocked: Boolean,
            bluetoothOn: Boolean,
            hasBle: Boolean = true,
        ): NearbyAccess = when {
            // Order matters: an old or non-LE device is Unsupported even without a grant, and a
            // missing grant outranks Bluetooth being off.
            sdk < 31 || !hasBle -> Unsupported
            !allowed -> if (blocked) Blocked else NotAllowed
            !bluetoothOn -> BluetoothOff
            /* Android 12 can only find. */
            sdk < 33 -> FindOnly
            else -> Ready
        }

        /** The Mac's states, read from its Bluetooth state. */
        fun mac(bluetooth: BluetoothState) = when (bluetooth) {
            // Unknown counts as Ready, so looks is true before the state is known.
            BluetoothState.On, BluetoothState.Unknown -> Ready
            BluetoothState.Off -> BluetoothOff
            BluetoothState.NotAllowed -> NotAllowed
            BluetoothState.Missing -> Unsupported
        }
    }
}
