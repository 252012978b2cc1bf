package now.getlinked.battery

import kotlin.test.Test
import kotlin.test.assertEquals
import now.getlinked.battery.application.BatterySync
import now.getlinked.battery.domain.Battery
import now.getlinked.link.LinkPair

class BatterySyncTest {
    @Test
    fun `PH-18 each side's battery reaches the other when the session opens and as it changes, and is forgotten when it closes`() {
        val pair = LinkPair()
        val mac = BatterySync(pair.mac)
        val phone = BatterySync(pair.phone)
        phone.update(Battery(76, charging = false))
        mac.update(Battery(40, charging = true))
        pair.open()
        assertEquals(Battery(76, charging = false), mac.peers.value[pair.phonePeer.fingerprint])
        assertEquals(Battery(40, charging = true), phone.peers.value[pair.macPeer.fingerprint])
        phone.update(null)
        assertEquals(null, mac.peers.value[pair.phonePeer.fingerprint])
        pair.close()
        assertEquals(emptyMap(), phone.peers.value)
    }
}
