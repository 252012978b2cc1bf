package now.getlinked.remotecamera

import kotlin.test.*
import kotlinx.coroutines.*
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.*
import now.getlinked.link.ports.IceServers
import now.getlinked.remote.memoryPins
import now.getlinked.remote.ports.*
import now.getlinked.remotecamera.application.*
import now.getlinked.remotecamera.domain.*
import now.getlinked.remotecamera.ports.*

class CameraWatchTest {
    private class Media(val log: MutableList<String>) : MediaEngine {
        override fun open(tag: String, servers: List<IceServer>, events: MediaEvents) = object : MediaConnection {
            override suspend fun offer() = "offer"
            override suspend fun answer(offer: String) = "answer".also { events.path(true) }
            override suspend fun accept(answer: String) = events.path(true)
            override fun addCandidate(candidate: String, mid: String?, line: Int?) = Unit
            override fun camera(camera: String?, quality: CameraQuality?) = true.also { log += "camera $camera" }
            override fun microphone(on: Boolean) = true
            override fun speaker(on: Boolean) = Unit
            override suspend fun stats() = emptyList<RtcStatsEntry>()
            override fun close() { log += "closed" }
        }
    }

    @Test
    fun `MD-16 MD-17 the Mac looks through a device's camera after its PIN, the device shows it's watched, and stop ends it`() = runBlocking {
        val mac = LinkPeer("m", "Mac", LinkPeer.KIND_MAC, emptyList(), Fingerprint("000000000000000a"))
        val pair = LinkPair(macPeer = mac, phonePeer = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, listOf("cameras"), Fingerprint("000000000000000b"))).apply { open() }
        val scope = CoroutineScope(Dispatchers.Default)
        val log: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
        val pins = memoryPins(scope, Dispatchers.Default, System::currentTimeMillis)
        pins.choose("4711")
        val preferences = WatchPreferences(object : WatchStore {
            override fun settings() = WatchSettings()
            override fun save(settings: WatchSettings) = Unit
            override fun history() = emptyList<WatchRecord>()
            override fun save(history: List<WatchRecord>) = Unit
        }, scope, System::currentTimeMillis)
        val host = WatchedCameraHost(pair.phone, object : WatchedDevice {
            override fun sources() = WatchedDevice.Sources(listOf(CameraSource("back", "Back camera", "back")), microphone = true)
        }, Media(log), object : WatchIndicator {
            override suspend fun show(watching: Watching, stop: () -> Unit) = true.also { log += "watched by ${watching.viewer}" }
            override fun update(watching: Watching) = Unit
            override fun hide() { log += "indicator hidden" }
            override fun chime() = Unit
        }, preferences, pins, IceServers.Fixed(), scope, System::currentTimeMillis)
        val viewer = RemoteCameraViewer(pair.mac, Media(log), { to ->
            object : LinkLease {
                override val peer = pair.phonePeer.takeIf { it.fingerprint == to }!!
                override fun release() = Unit
            }
        }, IceServers.Fixed(), scope, System::currentTimeMillis)
        val phone = pair.phonePeer.fingerprint
        suspend fun until(what: () -> Boolean) = kotlinx.coroutines.withTimeout(10_000) { while (!what()) kotlinx.coroutines.delay(20) }

        viewer.look(phone, video = true, audio = false)
        until { viewer.views.value[phone]?.phase is RemoteCameraViewer.Phase.Ended }
        assertEquals(RemoteCameraViewer.Phase.Ended("off"), viewer.views.value[phone]?.phase)

        // Once loaded, so the stored settings don't come in over the change.
        until { preferences.loaded.value }
        preferences.change { it.copy(access = WatchAccess.MyDevicesWithPin) }
        viewer.dismiss(phone)
        viewer.look(phone, video = true, audio = false)
        until { viewer.views.value[phone]?.phase is RemoteCameraViewer.Phase.Pin }
        viewer.pin(phone, "4711", remember = false)
        until { viewer.views.value[phone]?.phase is RemoteCameraViewer.Phase.Live }
        assertEquals("back", (viewer.views.value[phone]?.phase as RemoteCameraViewer.Phase.Live).camera)
        until { host.watched.value != null }
        assertEquals(setOf("camera back", "watched by Mac"), log.filter { it.startsWith("camera") || it.startsWith("watched") }.toSet())

        viewer.stop(phone)
        until { host.watched.value == null }
        assertEquals(true, "indicator hidden" in log)
        scope.cancel()
    }
}
