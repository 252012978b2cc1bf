package now.getlinked.nearby

import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.adapters.*
import now.getlinked.nearby.application.*
import now.getlinked.nearby.domain.*

class NearbyHotspotTest {
    @Test
    fun `LK-15 the Mac asks the phone for its hotspot and joins the network it sends, and a declined offer is not asked again`() = runBlocking {
        val crypto = JcaLinkCrypto()
        val air = FakeNearbyAir()
        val wifiAir = FakeDirectWifiAir()
        val scope = CoroutineScope(Dispatchers.Default)
        val mac = Fingerprint("000000000000000a")
        val phone = Fingerprint("000000000000000b")
        val keys = listOf(mac, phone).associateWith { crypto.randomBytes(32) }
        val addr = mapOf(mac to "mac", phone to "phone")
        fun side(me: Fingerprint, other: Fingerprint, wifi: FakeDirectWifi, linked: Set<Fingerprint>): DirectWifiNegotiator {
            val known = MutableStateFlow(listOf(NearbyKnown(other, ByteArray(32), crypto.x25519PublicKey(keys.getValue(other)))))
            val messenger = NearbyMessenger(air.radio(addr.getValue(me)), NearbySeal(crypto, { keys.getValue(me) }, me), known, { addr[it] }, System::currentTimeMillis)
            scope.launch { messenger.listen() }
            return DirectWifiNegotiator({ me }, messenger, wifi, MutableStateFlow(linked), MutableStateFlow(mapOf(other to NearbyPeer(other, -50, 0))),
                { true }, {}, scope).also { it.start() }
        }
        // As MacApp: the Mac only joins (hosts nothing); the phone hosts its hotspot.
        val macWifi = wifiAir.device(listOf(DirectWifiKind.Hotspot), emptyList())
        val phoneWifi = wifiAir.device(listOf(DirectWifiKind.Hotspot))
        val macSide = side(mac, phone, macWifi, emptySet())
        side(phone, mac, phoneWifi, setOf(mac))
        delay(200)
        var choice = NearbyHotspotChoice.Always
        val ask = HotspotAsk({ false }, { choice }, macSide::unreached, MutableStateFlow(mapOf(phone to NearbyPeer(phone, -50, 0))),
            MutableStateFlow(emptySet()), scope)
        ask.unreached(phone)
        val up = withTimeout(10_000) { macSide.state.first { it is DirectWifiNegotiator.State.Up } }
        assertEquals(DirectWifiNegotiator.State.Up(phone, DirectWifiKind.Hotspot), up)
        assertEquals(phoneWifi.history.single(), macWifi.on)
        assertEquals(DirectNetwork(DirectWifiKind.Hotspot, null), macSide.network(phone))

        // Ask: an offer instead of a join, and none again once declined.
        choice = NearbyHotspotChoice.Ask
        val other = HotspotAsk({ false }, { choice }, { fail("joined without asking") }, MutableStateFlow(mapOf(phone to NearbyPeer(phone, -50, 0))),
            MutableStateFlow(emptySet()), scope)
        other.unreached(phone)
        withTimeout(5_000) { other.offers.first { phone in it } }
        other.decline(phone)
        other.unreached(phone)
        delay(200)
        assertEquals(emptySet(), other.offers.value)
        scope.cancel()
    }
}
