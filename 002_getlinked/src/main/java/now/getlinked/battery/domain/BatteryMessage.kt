/*
 * Sealed battery message family; its only variant, State, serializes level, charging and an
 * optional plugged flag.
 */
package now.getlinked.battery.domain

import kotlinx.serialization.Serializable

sealed interface BatteryMessage {

    @Serializable
    data class State(
        val level: Int,
        val charging: Boolean = false,
        val plugged: Boolean? = null,
    ) : BatteryMessage
}
