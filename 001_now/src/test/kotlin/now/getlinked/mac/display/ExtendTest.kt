package now.getlinked.mac.display

import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.*
import now.getlinked.connection.ports.*
import now.getlinked.display.application.DeviceDisplayLink
import now.getlinked.display.application.MacDisplayLink
import now.getlinked.display.domain.DisplaySize
import now.getlinked.display.ports.DisplayViewer
import now.getlinked.input.domain.*
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.mac.LinkEnds
import now.getlinked.mac.display.adapters.DisplayInputTokens
import now.getlinked.mac.display.adapters.LoopbackDisplayRelay
import now.getlinked.mac.display.adapters.PeerDisplayTouches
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

    @Test
    fun `MD-14 a touch on the extended display reaches that device's helper on its input port, after the port's token`() {
        val helper = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 10_000 }
        val tab = LinkPeer("t", "Tab", LinkPeer.KIND_PHONE, listOf("display"), Fingerprint("000000000000000c"))
        val ends = LinkEnds(LinkPeer("m", "Mac", LinkPeer.KIND_MAC, emptyList(), Fingerprint("000000000000000a")), tab)
        val touches = PeerDisplayTouches()
        val display = MacDisplayLink(ends.mac, touches)
        val tablet = DeviceDisplayLink(ends.device, object : DisplayViewer {
            override fun open(size: DisplaySize) = Unit
            override fun video(bytes: ByteArray) = Unit
            override fun close() = Unit
        })
        tablet.reportSize(DisplaySize(1080, 2400))
        // As MacApp joins them: the relay's start points the device's touches at the helper's input port.
        val relay = LoopbackDisplayRelay({ peer, width, height, port ->
            touches.started(peer, port)
            display.start(Fingerprint(peer), DisplaySize(width, height))
        }, { _, _ -> Unit }, { peer -> touches.stopped(peer) })
        val token = DisplayInputTokens.issue(helper.localPort)
        val relayPort = relay.open(tab.fingerprint.value, 1800, 1080, helper.localPort)
        assertTrue(tablet.touch(InputLines.encode(listOf(InputEvent.Place(0.5f, 0.25f), InputEvent.Press(MouseButton.Primary)))))
        val lines = helper.accept().getInputStream().bufferedReader().let { input -> List(4) { input.readLine() } }
        assertEquals(listOf(token, "R 1080 2400", "P 0.5 0.25", "D 0"), lines)
        relay.close(relayPort)
        touches.close()
        helper.close()
    }
}
