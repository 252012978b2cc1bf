package now.getlinked.mac.connection

import java.io.File
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.link.application.LinkShutdown
import now.getlinked.link.application.OfferGate
import now.getlinked.link.application.PeerUse
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkAction
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.Reach
import now.getlinked.link.ports.LinkRoutesSwitch
import now.getlinked.link.presenters.ShutDownPresenter
import now.getlinked.link.ui.shutdown.ResumeAsk
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.ui.shutdown.linkNeed
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.mac.settings.adapters.SettingsLinkOff

class ConnectTest {
    private val phone = Fingerprint("000000000000000b")

    @Test
    fun `LK-5 Cancel ends the pending connect and the cloud's offer gate forgets the ask`() = runBlocking {
        val gate = OfferGate(autoConnect = { false }, nowMs = System::currentTimeMillis)
        val waiting = CompletableDeferred<Reach<LinkLease>>()
        val use = PeerUse { device -> gate.asked(device); waiting.await() }
        val connect = launch(Dispatchers.Unconfined) { use.use(phone) { } }
        assertEquals(UseState.Connecting to true, use.state(phone) to gate.askedHere(phone))
        connect.cancel()
        gate.cancelled(phone)
        connect.join()
        assertNotEquals(UseState.Connecting, use.state(phone))
        assertFalse(gate.askedHere(phone) || gate.continues(phone))
    }

    @Test
    fun `LK-10 Connect while linking is shut down asks first, Not now drops it and Turn on connects`() = runBlocking {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val routes = mutableListOf<String>()
        val switch = object : LinkRoutesSwitch {
            override suspend fun stop() { routes += "stop" }
            override suspend fun start() { routes += "start" }
        }
        val store = JsonSettingsStore(File(Files.createTempDirectory("off").toFile(), "settings.json"))
        val shutdown = LinkShutdown(SettingsLinkOff(store), switch, scope, System::currentTimeMillis)
        val presenter = ShutDownPresenter(shutdown, scope, ShutDownPlace.Mac, System::currentTimeMillis) { 0L }
        shutdown.shutDown(until = null)
        val connected = mutableListOf<String>()
        fun connect() = MenuDeviceAction.Connect.linkNeed("Pixel")!!.let { presenter.needs(it.action, it.device) { connected += "Pixel" } }
        connect()
        assertEquals(ResumeAsk(LinkAction.Connect, "Pixel"), presenter.state.value.asking)
        presenter.onEvent(ShutDownEvent.NotNow)
        connect()
        presenter.onEvent(ShutDownEvent.Resume)
        assertEquals(listOf("Pixel"), connected)
        assertEquals(listOf("stop", "start"), routes)
        assertEquals(null to null, presenter.state.value.asking to store.settings.value.linkOff)
        scope.cancel()
    }
}
