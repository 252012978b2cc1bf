package now.getlinked.bluetooth.domain

import kotlinx.serialization.Serializable

// Serializable messages for the Bluetooth feature.
sealed interface BluetoothMessage {
    /**
     * With no defaults, both id and connect must be present for a Set to decode.
     */
    @Serializable data class Set(val id: String, val connect: Boolean) : BluetoothMessage
    /**
     * Input lacking devices or switching still decodes, as an empty list and DEFAULT_SWITCHING.
     */
    @Serializable data class State(
        val status: String,
        val devices: List<Device> = emptyList(),
        val switching: String = DEFAULT_SWITCHING,
    ) : BluetoothMessage
    @Serializable data class Result(val id: String, val connect: Boolean, val outcome: String) : BluetoothMessage
    // A Bluetooth device; battery and seen are null when not known.
    @Serializable data class Device(
        val id: String,
        val name: String,
        val kind: String,
        val connected: Boolean = false,
        val battery: Int? = null,
        val seen: Long? = null,
    )
    companion object {
        // Default value of State.switching.
        const val DEFAULT_SWITCHING = "direct"
    }
}
