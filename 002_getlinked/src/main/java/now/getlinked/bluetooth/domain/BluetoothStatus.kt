package now.getlinked.bluetooth.domain

/** The states the Bluetooth switch can report. */
enum class BluetoothStatus(val wire: String) {
    /** The adapter is on. */
    On("on"),

    /** The adapter is off. */
    Off("off"),

    /** The platform allows no switch for this device. */
    NotAllowed("not-allowed");

    /**
     * Matching is exact and case-sensitive; any other spelling gives null, never a default.
     */
    companion object {
        /** Null for an unknown wire value. */
        fun of(wire: String): BluetoothStatus? = entries.firstOrNull { it.wire == wire }
    }
}
