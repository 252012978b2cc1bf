/*
 * Converts battery messages to and from control messages of the single battery.state type through
 * the shared linkJson, and maps State payloads to and from Battery, sending a placeholder level
 * when no battery is known.
 */
package now.getlinked.battery.domain

import kotlinx.serialization.json.jsonObject

import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

object BatteryMessages : MessageCodec<BatteryMessage> {

    const val STATE = "battery.state"

    override val types: List<String> = listOf(STATE)

    override fun encode(message: BatteryMessage): ControlMessage = when (message) {
        is BatteryMessage.State -> ControlMessage(STATE, linkJson.encodeToJsonElement(BatteryMessage.State.serializer(), message).jsonObject)
    }

    override fun decode(message: ControlMessage): BatteryMessage? {
        if (message.type != STATE) return null
        // Any decoding failure, such as a body without level, gives null instead of an exception.
        return runCatching {
            linkJson.decodeFromJsonElement(BatteryMessage.State.serializer(), message.body)
        }.getOrNull()
    }

    fun state(battery: Battery?): BatteryMessage.State = when {
        battery != null -> BatteryMessage.State(battery.level, battery.charging, battery.plugged)
        // A level outside 0..100 marks an unknown battery state
        else -> BatteryMessage.State(-1)
    }

    fun batteryOf(message: BatteryMessage.State): Battery? {
        // Rejecting out-of-range levels here, including the -1 from state(null), keeps Battery's
        // require from throwing.
        val percentage = message.level.takeIf { it in 0..100 } ?: return null
        // A missing plugged flag falls back to charging, like Battery's own default.
        return Battery(percentage, message.charging, message.plugged ?: message.charging)
    }
}
