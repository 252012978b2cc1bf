package now.getlinked.mac.display

import java.io.File
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.*
import now.getlinked.connection.ports.*
import now.getlinked.link.domain.LinkRoute
import now.getlinked.mac.settings.adapters.JsonSettingsStore

class ExtendTest {
    @Test
    fun `MD-14 extending streams to a tablet at the Wi-Fi bitrate until stopped, and a relayed tablet isn't extended`() {
        val started = mutableListOf<String>()
        val stopped = mutableListOf<String>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val store = JsonSettingsStore(File(Files.createTempDirectory("extend").toFile(), "settings.json"))
        store.update { it.copy(wifiBitrateMbps = 30) }
        var route = LinkRoute.SameNetwork
        var showing: (Boolean) -> Unit = {}
        val streams = object : StreamRunner {
            override fun start(target: StreamTarget, bitrateMbps: Int, device: String, name: String?, onShowing: (Boolean) -> Unit, onExit: (StreamFailure?) -> Unit): StreamHandle {
                started += "${target.fingerprint} $name $bitrateMbps"
                showing = onShowing
                val ended = CompletableDeferred<StreamFailure?>()
                return object : StreamHandle {
                    override val isRunning get() = !ended.isCompleted
                    override suspend fun awaitSettled() = ended.await()
                }.also { handle -> handles[handle] = target.fingerprint to ended }
            }
            val handles = mutableMapOf<StreamHandle, Pair<String, CompletableDeferred<StreamFailure?>>>()
            override fun stop(handle: StreamHandle) = handles.getValue(handle).let { (device, ended) -> stopped += device; ended.complete(null); Unit }
        }
        val tablet = LinkDevice("000000000000000c", "Tab")
        val connection = ConnectionService(store, streams, scope, Dispatchers.Unconfined, linkDevices = object : LinkDevices {
            override fun displays() = listOf(tablet)
        }, route = { route })
        connection.start()
        connection.quickConnect(tablet.fingerprint)
        assertEquals(listOf("000000000000000c Tab 30"), started)
        showing(true)
        val end = System.currentTimeMillis() + 10_000
        while (connection.snapshot.value.state != ConnectionState.Streaming && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(ConnectionState.Streaming to true, connection.snapshot.value.state to connection.snapshot.value.showing)
        connection.stopExtending(tablet.fingerprint)
        assertEquals(listOf(tablet.fingerprint), stopped)

        route = LinkRoute.Relayed
        connection.quickConnect(tablet.fingerprint)
        assertEquals(1, started.size)
        scope.cancel()
    }
}
