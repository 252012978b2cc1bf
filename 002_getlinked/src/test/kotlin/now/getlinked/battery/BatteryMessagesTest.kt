package now.getlinked.battery

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import now.getlinked.battery.domain.Battery
import now.getlinked.battery.domain.BatteryMessage
import now.getlinked.battery.domain.BatteryMessages
import now.getlinked.link.domain.ControlMessage

class BatteryMessagesTest {
    private fun read(battery: Battery?) =
        (BatteryMessages.decode(BatteryMessages.encode(BatteryMessages.state(battery))) as BatteryMessage.State).let(BatteryMessages::batteryOf)

    @Test
    fun `PH-18 a battery reading crosses as a percentage, unknown or out of range reads as none, a missing plugged follows charging`() {
        assertEquals(Battery(15, charging = false, plugged = true), read(Battery(15, charging = false, plugged = true)))
        assertEquals(88, Battery.of(level = 7, scale = 8, charging = false)?.level)
        assertNull(Battery.of(level = 5, scale = 0, charging = false))
        assertNull(read(null))
        assertNull(BatteryMessages.batteryOf(BatteryMessage.State(101)))
        val old = ControlMessage(BatteryMessages.STATE, buildJsonObject { put("level", JsonPrimitive(50)); put("charging", JsonPrimitive(true)) })
        assertEquals(Battery(50, charging = true, plugged = true), (BatteryMessages.decode(old) as BatteryMessage.State).let(BatteryMessages::batteryOf))
    }
}
