package now.getlinked.nearby

import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.adapters.FakeNearbyAir
import now.getlinked.nearby.application.NearbyWatch
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.nearby.domain.NearbyKnown
import now.getlinked.nearby.domain.NearbyPeer
import now.getlinked.internet.domain.InternetState
import now.getlinked.offline.application.OfflineNearbyWatch
import now.getlinked.offline.domain.OfflineNearby

class NearbyWatchTest {
    @Test
    fun `LK-16 a known phone's nearby advert is matched and reached locally, and the scan stops once it is linked`() = runBlocking {
        val air = FakeNearbyAir()
        val crypto = JcaLinkCrypto()
        val phone = Fingerprint("000000000000000b")
        val secret = crypto.randomBytes(32)
        val scope = CoroutineScope(Dispatchers.Default)
        val linked = MutableStateFlow(emptySet<Fingerprint>())
                val seen = mutableListOf<String>()
        val mac = NearbyWatch(air.radio("mac"), crypto, { crypto.randomBytes(32) }, MutableStateFlow(listOf(NearbyKnown(phone, secret))), linked, MutableStateFlow(true),
            { seen += "reach ${it.value}" }, scope, System::currentTimeMillis)
        NearbyWatch(air.radio("phone"), crypto, { secret }, MutableStateFlow(emptyList()), MutableStateFlow(emptySet()), MutableStateFlow(true), {}, scope, System::currentTimeMillis).start()
        mac.start()
        suspend fun heard(what: String) = withTimeout(10_000) { while (what !in seen) { air.tick(); delay(20) } }
        heard("reach ${phone.value}")
        assertEquals(setOf(phone), mac.peers.value.keys)
        linked.value = setOf(phone)
        delay(100)
        seen.clear()
        repeat(5) { air.tick(); delay(20) }
        assertEquals(emptyList(), seen)
        scope.cancel()
    }

    @Test
    fun `LK-16 searching nearby again while online clears a failed attempt from the found listing`() = runTest {
        val phone = Fingerprint("000000000000000b")
        val watch = OfflineNearbyWatch(MutableStateFlow(InternetState.Online), MutableStateFlow(NearbyAccess.Ready), MutableStateFlow(true),
            MutableStateFlow(emptyMap<Fingerprint, NearbyPeer>()), MutableStateFlow(emptySet()), {}, {}, backgroundScope, { testScheduler.currentTime })
        watch.findNearby()
        watch.connect(phone)
        advanceTimeBy(OfflineNearbyWatch.CONNECT_MS + 10_000)
        assertEquals(OfflineNearby.ChosenState.Failed, watch.found.value?.chosen?.state)
        watch.findNearby()
        runCurrent()
        assertNull(watch.found.value?.chosen)
    }
}
