// Phone stand-in: its cameras watched from a Mac (cameras.* through 002's WatchedCameraHost), and a Mac's camera watched
// from the phone (002's RemoteCameraViewer). Each media connection is a webrtc-java peer, as the Mac's WebRtcMediaEngine
// makes: send-only video from a CustomVideoSource fed raw I420 frames of an ffmpeg test pattern (one pattern per camera),
// two-way audio from the headless audio device; the video a viewer receives is logged.
package now.getlinked.stubs.phone

import dev.onvoid.webrtc.PeerConnectionObserver
import dev.onvoid.webrtc.RTCIceCandidate
import dev.onvoid.webrtc.RTCOfferOptions
import dev.onvoid.webrtc.RTCPeerConnectionState
import dev.onvoid.webrtc.RTCRtpSender
import dev.onvoid.webrtc.RTCRtpTransceiver
import dev.onvoid.webrtc.RTCRtpTransceiverDirection
import dev.onvoid.webrtc.RTCRtpTransceiverInit
import dev.onvoid.webrtc.RTCSdpType
import dev.onvoid.webrtc.RTCSessionDescription
import dev.onvoid.webrtc.RTCStatsCollectorCallback
import dev.onvoid.webrtc.RTCStatsReport
import dev.onvoid.webrtc.RTCAnswerOptions
import dev.onvoid.webrtc.media.audio.AudioOptions
import dev.onvoid.webrtc.media.audio.AudioTrack
import dev.onvoid.webrtc.media.video.CustomVideoSource
import dev.onvoid.webrtc.media.video.VideoFrame
import dev.onvoid.webrtc.media.video.VideoTrack
import dev.onvoid.webrtc.media.video.VideoTrackSink
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.link.application.DeviceReach
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.IceServer
import now.getlinked.link.domain.RtcStatsEntry
import now.getlinked.link.domain.reachedOrNull
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.remote.adapters.JcaPinHasher
import now.getlinked.remote.application.RemotePins
import now.getlinked.remotecamera.application.RemoteCameraViewer
import now.getlinked.remotecamera.application.RemoteCameraViewer.Phase
import now.getlinked.remotecamera.application.WatchPreferences
import now.getlinked.remotecamera.application.WatchedCameraHost
import now.getlinked.remotecamera.domain.CameraQuality
import now.getlinked.remotecamera.domain.CameraSource
import now.getlinked.remotecamera.domain.RemoteCameraMessages
import now.getlinked.remotecamera.domain.WatchAccess
import now.getlinked.remotecamera.ports.MediaConnection
import now.getlinked.remotecamera.ports.MediaEngine
import now.getlinked.remotecamera.ports.MediaEvents
import now.getlinked.remotecamera.ports.WatchIndicator
import now.getlinked.remotecamera.ports.WatchedDevice
import now.getlinked.remotecamera.ports.Watching
import now.getlinked.store.domain.Capability
import now.getlinked.mac.stubs.TestPatternFeed

/** The cameras, by id, each with the ffmpeg source that draws its picture. */
private val CAMERAS = listOf(
    CameraSource("back", "Back camera", RemoteCameraMessages.FACING_BACK) to "testsrc2",
    CameraSource("front", "Front camera", RemoteCameraMessages.FACING_FRONT) to "smptehdbars",
)

/** Whether ffmpeg runs here; without it the phone has no camera. */
private val ffmpegRuns by lazy { runCatching { ProcessBuilder(ffmpeg(), "-version").start().waitFor() == 0 }.getOrDefault(false) }

private fun ffmpeg() = System.getenv("LINK_FFMPEG") ?: "ffmpeg"

/**
 * cameras.*: a Mac on the account looks through the phone's cameras, as the plan's cameras allow. The phone's user
 * lets its devices in with "watch-pin <digits>" (the PIN they give) and shuts them out with "watch-off". And
 * "watch-mac <pin>" watches the first linked Mac's camera, giving <pin> when it asks (again to try another).
 */
object CamerasFeature : PhoneFeature {
    override val offers = listOf(RemoteCameraMessages.FEATURE, RemoteCameraMessages.WATCHABLE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val clock = System::currentTimeMillis
        val preferences = WatchPreferences(MemoryWatchStore(), scope, clock)
        val pins = RemotePins(MemoryPinStore(), JcaPinHasher(), scope, Dispatchers.IO, clock)
        val device = object : WatchedDevice {
            override fun sources() = WatchedDevice.Sources(
                cameras = if (ffmpegRuns) CAMERAS.map { it.first } else emptyList(),
                microphone = true,
                cameraBlocked = RemoteCameraMessages.REASON_BATTERY.takeIf { state.batteryLevel < RemoteCameraMessages.MIN_BATTERY && !state.charging },
            )
        }
        val indicator = object : WatchIndicator {
            override suspend fun show(watching: Watching, stop: () -> Unit) = true.also { log("Phone: ${watching.viewer} watches (${watching.camera}, sound ${watching.audio})") }
            override fun update(watching: Watching) = log("Phone: ${watching.viewer} watches (${watching.camera}, sound ${watching.audio}, talking ${watching.talking})")
            override fun hide() = log("Phone: nobody watches now")
            override fun chime() = log("Phone: the watch chime sounds")
        }
        val host = WatchedCameraHost(
            link, device, RtcMediaEngine(log), indicator, preferences, pins, state.cloud?.ice ?: IceServers.Fixed(emptyList()), scope, clock, log,
            allowed = { state.cloud?.entitlements?.allows(Capability.Cameras) == true },
        )
        state.commands["watch-pin"] = { pin ->
            scope.launch {
                if (pins.choose(pin)) preferences.change { it.copy(access = WatchAccess.MyDevicesWithPin) } else log("Phone: $pin is no watch PIN")
            }
        }
        state.commands["watch-off"] = { preferences.change { it.copy(access = WatchAccess.Nobody) } }
        val viewer = RemoteCameraViewer(
            link, RtcMediaEngine(log),
            // The phone dials its Macs by itself: a Mac it isn't linked to now is not reached from here.
            { to -> DeviceReach(link, call = { false }).open(to).reachedOrNull() ?: throw IOException("${to.value} isn't linked") },
            state.cloud?.ice ?: IceServers.Fixed(emptyList()), scope, clock, log,
        )
        var macPin: String? = null
        val watching = scope.launch {
            var was = emptyMap<Fingerprint, Phase>()
            viewer.views.map { views -> views.mapValues { it.value.phase } }.distinctUntilChanged().collect { phases ->
                phases.filter { (mac, phase) -> was[mac] != phase }.forEach { (mac, phase) ->
                    log("Phone: ${link.connected.value.firstOrNull { it.fingerprint == mac }?.name ?: mac.value}'s camera: $phase")
                    if (phase is Phase.Pin && !phase.checking && phase.wrong == 0) macPin?.let { viewer.pin(mac, it, false) }
                }
                was = phases
            }
        }
        state.commands["watch-mac"] = { given ->
            macPin = given.trim()
            val mac = link.firstMac()
            when {
                mac == null -> log("Phone: no Mac is linked to watch")
                viewer.views.value[mac.fingerprint]?.phase is Phase.Pin -> viewer.pin(mac.fingerprint, given.trim(), false)
                else -> {
                    viewer.dismiss(mac.fingerprint)
                    viewer.look(mac.fingerprint, video = true, audio = viewer.views.value[mac.fingerprint]?.info?.microphone == true)
                }
            }
        }
        return listOf(LinkRegistration { watching.cancel(); viewer.close(); host.close() })
    }
}

/** The phone's media connections, all on the stand-in's one WebRTC stack; [log] tells of the video each receives. */
class RtcMediaEngine(private val log: (String) -> Unit) : MediaEngine {
    /** Teardown runs here, never inside a native callback. */
    private val closer = Executors.newSingleThreadExecutor { Thread(it, "phone-cameras-close").apply { isDaemon = true } }

    override fun open(tag: String, servers: List<IceServer>, events: MediaEvents): MediaConnection = RtcMediaConnection(servers, events, closer::execute, ReceivedVideo(log))
}

private class RtcMediaConnection(
    servers: List<IceServer>, private val events: MediaEvents, private val later: (Runnable) -> Unit, private val received: VideoTrackSink,
) : MediaConnection {
    private val closed = AtomicBoolean(false)
    private val lock = Any()
    private var videoSender: RTCRtpSender? = null
    private var cameraTrack: VideoTrack? = null
    private var microphoneTrack: AudioTrack? = null
    private var remoteAudio: AudioTrack? = null
    private var remoteVideo: VideoTrack? = null
    private var playing = false
    private var feed: TestPatternFeed? = null
    private var capturing: Pair<String, CameraQuality>? = null

    private val connection = rtcFactory.createPeerConnection(rtcConfiguration(servers), object : PeerConnectionObserver {
        override fun onIceCandidate(candidate: RTCIceCandidate) = events.candidate(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex)

        override fun onConnectionChange(state: RTCPeerConnectionState) = when (state) {
            RTCPeerConnectionState.CONNECTED -> events.path(true)
            RTCPeerConnectionState.DISCONNECTED -> events.path(false)
            RTCPeerConnectionState.FAILED, RTCPeerConnectionState.CLOSED -> later(Runnable { end(state == RTCPeerConnectionState.FAILED) })
            else -> Unit
        }

        override fun onTrack(transceiver: RTCRtpTransceiver) = synchronized(lock) {
            (transceiver.receiver.track as? AudioTrack)?.let { it.setEnabled(playing); remoteAudio = it }
            (transceiver.receiver.track as? VideoTrack)?.let { it.addSink(received); remoteVideo = it }
            Unit
        }
    })

    /** Made after the connection, whose factory loads webrtc-java's native library. */
    private val video = CustomVideoSource()

    /** Send-only video and two-way audio, added once, each with its track off until turned on. */
    private fun lines() {
        if (videoSender != null) return
        val track = rtcFactory.createVideoTrack("camera", video).also { it.setEnabled(false); cameraTrack = it }
        videoSender = connection.addTransceiver(track, RTCRtpTransceiverInit().also { it.direction = RTCRtpTransceiverDirection.SEND_ONLY }).sender
        val mic = rtcFactory.createAudioTrack("microphone", rtcFactory.createAudioSource(AudioOptions())).also { it.setEnabled(false); microphoneTrack = it }
        connection.addTransceiver(mic, RTCRtpTransceiverInit().also { it.direction = RTCRtpTransceiverDirection.SEND_RECV })
    }

    override suspend fun offer(): String {
        synchronized(lock) { lines() }
        return connection.describe { connection.createOffer(RTCOfferOptions(), it) }
    }

    override suspend fun answer(offer: String): String {
        settle { connection.setRemoteDescription(RTCSessionDescription(RTCSdpType.OFFER, offer), it) }
        return connection.describe { connection.createAnswer(RTCAnswerOptions(), it) }
    }

    override suspend fun accept(answer: String) = settle { connection.setRemoteDescription(RTCSessionDescription(RTCSdpType.ANSWER, answer), it) }

    override fun addCandidate(candidate: String, mid: String?, line: Int?) {
        if (!closed.get()) connection.addIceCandidate(RTCIceCandidate(mid ?: "0", line ?: 0, candidate))
    }

    override fun camera(camera: String?, quality: CameraQuality?): Boolean = synchronized(lock) {
        if (closed.get()) return false
        lines()
        val wanted = camera?.let { id -> quality?.let { id to it } }
        if (wanted == capturing) return true
        feed?.stop()
        feed = null
        capturing = null
        if (wanted == null) {
            cameraTrack?.setEnabled(false)
            return true
        }
        val pattern = CAMERAS.firstOrNull { it.first.id == wanted.first }?.second ?: return false
        feed = runCatching { TestPatternFeed(ffmpeg(), pattern, wanted.second, video) { later(Runnable(events::cameraLost)) } }.getOrNull() ?: return false
        cameraTrack?.setEnabled(true)
        videoSender?.let { sender -> sender.parameters = sender.parameters.apply { encodings.forEach { it.maxBitrate = wanted.second.maxBitrate } } }
        capturing = wanted
        true
    }

    override fun microphone(on: Boolean): Boolean = synchronized(lock) {
        if (closed.get()) return false
        lines()
        microphoneTrack?.setEnabled(on)
        runCatching { if (on) rtcAudio.run { initRecording(); startRecording() } else rtcAudio.stopRecording() }.isSuccess
    }

    override fun speaker(on: Boolean) = synchronized(lock) {
        playing = on
        remoteAudio?.setEnabled(on)
        Unit
    }

    override suspend fun stats(): List<RtcStatsEntry> = if (closed.get()) emptyList() else withTimeoutOrNull(1_000) {
        suspendCancellableCoroutine { done ->
            connection.getStats(RTCStatsCollectorCallback { report: RTCStatsReport ->
                val entries = report.stats.values.map { RtcStatsEntry(it.id, it.type.name.lowercase().replace('_', '-'), it.attributes) }
                if (done.isActive) done.resume(entries)
            })
        }
    } ?: emptyList()

    override fun close() = end(null)

    /** Releases everything once; only an end the connection itself came to is reported. */
    private fun end(failed: Boolean?) {
        if (!closed.compareAndSet(false, true)) return
        synchronized(lock) {
            feed?.stop()
            feed = null
            runCatching { remoteVideo?.removeSink(received) }
            runCatching { connection.close() }
            runCatching { video.dispose() }
        }
        failed?.let(events::closed)
    }
}

/** Logs the video a connection receives: its size with the first frame, then how many frames came, every few seconds. */
private class ReceivedVideo(private val log: (String) -> Unit) : VideoTrackSink {
    private var frames = 0
    private var logged = 0L

    override fun onVideoFrame(frame: VideoFrame) {
        frames++
        val now = System.currentTimeMillis()
        if (frames == 1 || now - logged >= 5_000) {
            logged = now
            log("Phone: the watched camera is ${frame.buffer.width}x${frame.buffer.height}: $frames video frames so far")
        }
    }
}
