package now.getlinked.mac.stats

import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.link.domain.*
import now.getlinked.link.ports.*
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.stats.presenters.StatsPresenter
import now.getlinked.stats.application.LinkStatsSampler
import now.getlinked.stats.domain.StatsNumber

class StatsTest {
    @Test
    fun `SH-25 the menu-bar number follows the chosen device, the popover shows a picked one until closed`() {
        val phone = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, emptyList(), Fingerprint("000000000000000b"))
        val tablet = LinkPeer("t", "Tab", LinkPeer.KIND_DEVICE, emptyList(), Fingerprint("000000000000000c"))
        val link = object : LinkChannel {
            override val connected = MutableStateFlow(listOf(phone, tablet))
            override suspend fun pathStats(to: Fingerprint) =
                PathStats(if (to == phone.fingerprint) 42.0 else 7.0, null, 1000, 1000, LinkRoute.SameNetwork, LinkNetwork.WiFi)
            override fun send(to: Fingerprint, message: ControlMessage) = false
            override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray) = false
            override fun handle(type: String, handler: ControlHandler) = LinkRegistration {}
            override fun handle(channel: ChannelId, handler: ChannelHandler) = LinkRegistration {}
            override fun observeSessions(listener: SessionListener) = LinkRegistration {}
        }
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val settings = MutableStateFlow(MacSettings(statsInMenuBar = true, statsNumber = StatsNumber.RoundTrip, statsDevice = tablet.fingerprint.value))
        val sampler = LinkStatsSampler(link)
        val stats = StatsPresenter(sampler.stats, link.connected, settings, StatsPresenter.Names({ it.name }, emptyMap(), emptyMap()), scope)
        assertEquals("–", stats.item.value.text)
        runBlocking { sampler.sample() }
        assertEquals("Tab", stats.item.value.tooltip)
        assertTrue("7" in stats.item.value.text && "42" !in stats.item.value.text, stats.item.value.text)
        settings.value = settings.value.copy(statsDevice = phone.fingerprint.value)
        assertTrue("42" in stats.item.value.text, stats.item.value.text)

        stats.select(tablet.fingerprint.value)
        assertEquals(7.0, stats.state.value.stats?.roundTripMs)
        stats.closed()
        assertEquals(phone.fingerprint.value to 42.0, stats.state.value.selected to stats.state.value.stats?.roundTripMs)
        link.connected.value = emptyList()
        runBlocking { sampler.sample() }
        assertEquals("–" to "", stats.item.value.text to stats.item.value.tooltip)
        scope.cancel()
    }
}
