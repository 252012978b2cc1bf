package now.getlinked.mac.remotecamera.adapters

import dev.onvoid.webrtc.PeerConnectionFactory
import dev.onvoid.webrtc.media.audio.AudioDeviceModule
import dev.onvoid.webrtc.media.audio.AudioDeviceModuleBase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.IceServer
import now.getlinked.remotecamera.ports.MediaConnection
import now.getlinked.remotecamera.ports.MediaEngine
import now.getlinked.remotecamera.ports.MediaEvents

// One WebRTC stack for the whole app: the factory (and the audio it borrows) is
// shared across every connection.
class WebRtcMediaEngine(
    private val audioModule: () -> AudioDeviceModuleBase = { AudioDeviceModule() },
    private val capture: () -> CameraCapture = { WebRtcCameraCapture() },
) : MediaEngine, AutoCloseable {
    // Built only when the factory first needs it, so an engine that never opens a connection never
    // touches audio.
    private val audio = lazy(audioModule)
    private val factory = lazy { PeerConnectionFactory(audio.value) }

    // Each connection's latest picture, by its tag.
    private val pictures = ConcurrentHashMap<String, MutableStateFlow<CameraPicture?>>()

    // Every live connection, so shutdown can close them.
    private val open = ConcurrentHashMap.newKeySet<WebRtcMediaConnection>()

    // A single daemon thread for the connections' closing work and for photo saves.
    private val closer: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "cameras-close").apply { isDaemon = true }
    }

    // Creates the flow if absent, so a view can watch a tag before its connection opens and keeps
    // that same flow afterwards.
    fun picture(tag: String): StateFlow<CameraPicture?> = pictures.getOrPut(tag) { MutableStateFlow(null) }

    // Saves the picture shown now into the device's download folder and reports
    // whether that worked, off-thread.
    fun photo(tag: String, device: String, done: (Boolean) -> Unit) {
        val shown = pictures[tag]?.value
        // No picture yet: fails at once, on the caller's thread.
        if (shown == null) {
            done(false)
            return
        }
        closer.execute {
            // Runs on the closer thread; any exception from saving becomes false.
            done(runCatching { shown.save(CameraPicture.downloads(device)) }.isSuccess)
        }
    }

    override fun open(tag: String, servers: List<IceServer>, events: MediaEvents): MediaConnection {
        val picture = pictures.getOrPut(tag) { MutableStateFlow(null) }
        val connection = WebRtcMediaConnection(
            factory = factory.value,
            audio = audio.value,
            servers = servers,
            events = events,
            capture = capture(),
            picture = picture,
            later = closer::execute,
            ended = { open.remove(it) },
        )
        open.add(connection)
        return connection
    }

    // Failures while closing are ignored. Only what was actually built is disposed,
    // so closing never builds the lazy stack just to throw it away.
    override fun close() {
        // Copied first: each close removes itself from open through ended while this loops.
        open.toList().forEach { runCatching { it.close() } }
        closer.shutdown()
        // The factory goes before the audio module it was built on.
        if (factory.isInitialized()) runCatching { factory.value.dispose() }
        if (audio.isInitialized()) runCatching { audio.value.dispose() }
    }
}
