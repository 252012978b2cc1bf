/*
 * Wraps a WebRTC peer connection for a remote camera session. It negotiates offers and answers,
 * relays ICE candidates and connection state to MediaEvents, sends camera video and microphone
 * audio, and publishes received video frames as CameraPicture values on the shared picture flow.
 * Outgoing lines are created lazily by lines(), either before an offer or when the camera or
 * microphone is first used. A single lock guards the sender, track and flag fields, which are
 * touched both by API calls and by library callbacks. Every teardown, requested or caused by the
 * connection, goes through end(), which runs once and reports to the owner through ended.
 */
package now.getlinked.mac.remotecamera.adapters

import dev.onvoid.webrtc.CreateSessionDescriptionObserver
import dev.onvoid.webrtc.PeerConnectionFactory
import dev.onvoid.webrtc.PeerConnectionObserver
import dev.onvoid.webrtc.RTCAnswerOptions
import dev.onvoid.webrtc.RTCConfiguration
import dev.onvoid.webrtc.RTCIceCandidate
import dev.onvoid.webrtc.RTCIceServer
import dev.onvoid.webrtc.RTCOfferOptions
import dev.onvoid.webrtc.RTCPeerConnection
import dev.onvoid.webrtc.RTCPeerConnectionState
import dev.onvoid.webrtc.RTCRtpSender
import dev.onvoid.webrtc.RTCRtpTransceiver
import dev.onvoid.webrtc.RTCRtpTransceiverDirection
import dev.onvoid.webrtc.RTCRtpTransceiverInit
import dev.onvoid.webrtc.RTCSdpType
import dev.onvoid.webrtc.RTCSessionDescription
import dev.onvoid.webrtc.RTCStatsCollectorCallback
import dev.onvoid.webrtc.RTCStatsReport
import dev.onvoid.webrtc.SetSessionDescriptionObserver
import dev.onvoid.webrtc.media.audio.AudioDeviceModuleBase
import dev.onvoid.webrtc.media.audio.AudioOptions
import dev.onvoid.webrtc.media.audio.AudioTrack
import dev.onvoid.webrtc.media.video.CustomVideoSource
import dev.onvoid.webrtc.media.video.VideoFrame
import dev.onvoid.webrtc.media.video.VideoTrack
import dev.onvoid.webrtc.media.video.VideoTrackSink

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow

import now.getlinked.link.domain.IceServer
import now.getlinked.link.domain.RtcStatsEntry
import now.getlinked.remotecamera.domain.CameraQuality
import now.getlinked.remotecamera.ports.MediaConnection
import now.getlinked.remotecamera.ports.MediaEvents

/**
 * `later` receives a Runnable, and the FAILED/CLOSED handling is posted through it rather than run
 * inside the state callback; `ended` is called with this connection once, during teardown.
 */
internal class WebRtcMediaConnection(
    private val factory: PeerConnectionFactory,
    private val audio: AudioDeviceModuleBase,
    servers: List<IceServer>,
    private val events: MediaEvents,
    private val capture: CameraCapture,
    private val picture: MutableStateFlow<CameraPicture?>,
    private val later: (Runnable) -> Unit,
    private val ended: (WebRtcMediaConnection) -> Unit,
) : MediaConnection {
    /**
     * Set to true only in end(); most entry points check it, so calls after teardown do nothing or
     * return false or an empty list.
     */
    private val closed = AtomicBoolean(false)
    private val lock = Any()
    private var videoSender: RTCRtpSender? = null
    private var audioSender: RTCRtpSender? = null
    private var videoTrack: VideoTrack? = null
    private var micTrack: AudioTrack? = null
    private var remoteVideo: VideoTrack? = null
    private var remoteAudio: AudioTrack? = null
    /**
     * The last speaker choice, kept so remote audio that arrives later in received() starts
     * enabled or muted to match.
     */
    private var playing = false
    /**
     * The camera id and quality now open, or null when video is off; camera() compares a request
     * against it to avoid reopening.
     */
    private var capturing: Pair<String, CameraQuality>? = null
    private val sink = VideoTrackSink { frame -> show(frame) }
    /**
     * Built at construction: each IceServer's urls are copied, and its username and credential are
     * set only when non-null.
     */
    private val connection: RTCPeerConnection =
        RTCConfiguration().apply {
            iceServers =
                servers.map { server ->
                    RTCIceServer().apply {
                        urls = server.urls.toMutableList()
                        server.username?.let { username = it }
                        server.credential?.let { password = it }
                    }
                }
        }.let { config ->
            factory.createPeerConnection(
                config,
                object : PeerConnectionObserver {
                    override fun onIceCandidate(candidate: RTCIceCandidate) {
                        events.candidate(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex)
                    }

                    // CONNECTED and DISCONNECTED are reported as path up or down; FAILED and
                    // CLOSED end the connection, with failed true only for FAILED; other states
                    // are ignored.
                    override fun onConnectionChange(state: RTCPeerConnectionState) {
                        when (state) {
                            RTCPeerConnectionState.CONNECTED -> events.path(true)
                            RTCPeerConnectionState.DISCONNECTED -> events.path(false)
                            RTCPeerConnectionState.FAILED, RTCPeerConnectionState.CLOSED -> later(Runnable { end(state == RTCPeerConnectionState.FAILED) })
                            else -> Unit
                        }
                    }

                    override fun onTrack(transceiver: RTCRtpTransceiver) = received(transceiver)
                },
            )
        }

    // Adds the outgoing video and two-way audio transceivers, once.
    private fun lines() {
        // `videoSender` being set marks that both transceivers already exist. On the answering
        // side the lines come from the received offer, so none are added here.
        if (videoSender != null || connection.remoteDescription != null) return
        // A line is added with a track: each starts with a muted one until the camera or the
        // microphone replaces it.
        videoSender =
            connection.addTransceiver(
                factory.createVideoTrack("idle", CustomVideoSource()).also { it.setEnabled(false) },
                RTCRtpTransceiverInit().also { it.direction = RTCRtpTransceiverDirection.SEND_ONLY },
            ).sender
        audioSender =
            connection.addTransceiver(
                factory.createAudioTrack("idle", factory.createAudioSource(AudioOptions())).also { it.setEnabled(false) },
                RTCRtpTransceiverInit().also { it.direction = RTCRtpTransceiverDirection.SEND_RECV },
            ).sender
    }

    /**
     * Attaches the sink to remote video and applies the speaker setting to remote audio; after
     * close nothing is attached.
     */
    private fun received(transceiver: RTCRtpTransceiver) {
        synchronized(lock) {
            if (closed.get()) return
            when (val track = transceiver.receiver.track) {
                is VideoTrack -> {
                    track.addSink(sink)
                    remoteVideo = track
                }
                is AudioTrack -> {
                    track.setEnabled(playing)
                    remoteAudio = track
                }
                else -> Unit
            }
        }
    }

    private fun show(frame: VideoFrame) {
        if (closed.get()) return
        // If CameraPicture.of throws, the error is swallowed and the previous picture stays.
        runCatching { picture.value = CameraPicture.of(frame) }
    }

    override suspend fun offer(): String {
        // Lines are added first, so the offer carries a send-only video and a send-receive audio
        // section.
        synchronized(lock) { lines() }
        return describe { observer -> connection.createOffer(RTCOfferOptions(), observer) }
    }

    override suspend fun answer(offer: String): String {
        setRemote(RTCSdpType.OFFER, offer)
        // Audio received from the offer is answered in both directions.
        synchronized(lock) {
            // Each transceiver receiving audio is switched to send-receive and its sender kept for
            // microphone(); with several, the last one wins.
            connection.transceivers.forEach { transceiver ->
                if (transceiver.receiver.track is AudioTrack) {
                    transceiver.setDirection(RTCRtpTransceiverDirection.SEND_RECV)
                    audioSender = transceiver.sender
                }
            }
        }
        return describe { observer -> connection.createAnswer(RTCAnswerOptions(), observer) }
    }

    /**
     * Only applies the remote answer; the local offer was already set by offer().
     */
    override suspend fun accept(answer: String) = setRemote(RTCSdpType.ANSWER, answer)

    override fun addCandidate(candidate: String, mid: String?, line: Int?) {
        // A missing mid defaults to "0" and a missing line index to 0.
        if (!closed.get()) connection.addIceCandidate(RTCIceCandidate(mid ?: "0", line ?: 0, candidate))
    }

    override fun camera(camera: String?, quality: CameraQuality?): Boolean {
        synchronized(lock) {
            if (closed.get()) return false
            lines()
            // Video is wanted only when both camera and quality are non-null; a camera id with a
            // null quality turns video off.
            val wanted = camera?.let { id -> quality?.let { id to it } }
            // An identical pair returns true without restarting capture.
            if (wanted == capturing) return true
            // The old capture is stopped before a new one opens, and capturing stays null until
            // the open succeeds.
            capture.stop()
            capturing = null
            wanted
                ?: run {
                    videoTrack?.setEnabled(false)
                    return true
                }
            // If the camera cannot be opened, this returns false with capture stopped and
            // capturing null.
            val source = capture.open(wanted.first, wanted.second) ?: return false
            // The camera track is created only on the first successful open, replacing the idle
            // track; later calls reuse it.
            val track = videoTrack ?: factory.createVideoTrack("camera", source).also { track ->
                videoTrack = track
                videoSender?.replaceTrack(track)
            }
            track.setEnabled(true)
            // The quality's bitrate cap is applied to every encoding of the video sender.
            videoSender?.let { sender ->
                sender.parameters = sender.parameters.apply { encodings.forEach { it.maxBitrate = wanted.second.maxBitrate } }
            }
            capturing = wanted
            return true
        }
    }

    override fun microphone(on: Boolean): Boolean {
        synchronized(lock) {
            if (closed.get()) return false
            // With no audio sender, lines() is tried; on the answering side with no audio line
            // from the offer this returns false.
            val sender = audioSender ?: run {
                lines()
                audioSender ?: return false
            }
            if (on) {
                // The microphone track is created once, with echo cancellation, noise suppression
                // and gain control, and replaces the idle track.
                val track = micTrack ?: factory.createAudioTrack(
                    "microphone",
                    factory.createAudioSource(
                        AudioOptions().apply {
                            echoCancellation = true
                            noiseSuppression = true
                            autoGainControl = true
                        },
                    ),
                ).also { track ->
                    micTrack = track
                    sender.replaceTrack(track)
                }
                track.setEnabled(true)
            }
            if (!on) micTrack?.setEnabled(false)
            // The audio device's recording is started or stopped along with the track.
            if (on) audio.run { initRecording(); startRecording() } else audio.stopRecording()
            return true
        }
    }

    override fun speaker(on: Boolean) {
        synchronized(lock) {
            // Stored even when no remote audio exists yet; received() applies it later.
            playing = on
            remoteAudio?.setEnabled(on)
        }
    }

    override suspend fun stats(): List<RtcStatsEntry> =
        if (closed.get()) {
            emptyList()
        } else {
            // Waits at most 1000 ms; on timeout the result is an empty list.
            withTimeoutOrNull(1_000) {
                suspendCancellableCoroutine<List<RtcStatsEntry>> { done ->
                    connection.getStats(
                        object : RTCStatsCollectorCallback {
                            override fun onStatsDelivered(report: RTCStatsReport) {
                                val entries = report.stats.values.map { stat ->
                                    RtcStatsEntry(
                                        id = stat.id,
                                        type = stat.type.name.lowercase().replace('_', '-'),
                                        members = stat.attributes,
                                    )
                                }
                                // A delivery that arrives after the timeout cancelled the wait is
                                // dropped instead of resumed.
                                if (done.isActive) done.resume(entries)
                            }
                        },
                    )
                }
            } ?: emptyList()
        }

    /**
     * A null flag makes end() skip events.closed, so a local close is not reported as the
     * connection closing.
     */
    override fun close() = end(null)

    // Releases everything once; reports the close only when the connection itself ended.
    private fun end(failed: Boolean?) {
        // compareAndSet lets only the first of close() and a FAILED/CLOSED callback run teardown;
        // a CLOSED state reported after connection.close() finds closed set and returns.
        if (!closed.compareAndSet(false, true)) return
        synchronized(lock) {
            capture.close()
            runCatching { remoteVideo?.removeSink(sink) }
            runCatching { connection.close() }
            capturing = null
        }
        // Clearing the picture and notifying the owner happen outside the lock.
        picture.value = null
        ended(this)
        // events.closed receives true after FAILED and false after CLOSED.
        failed?.let(events::closed)
    }

    // Creates a session description, sets it as local and returns its SDP.
    private suspend fun describe(create: (CreateSessionDescriptionObserver) -> Unit): String {
        // A creation failure is thrown as IllegalStateException carrying the library's message.
        val description =
            suspendCancellableCoroutine<RTCSessionDescription> { done ->
                create(
                    object : CreateSessionDescriptionObserver {
                        override fun onSuccess(description: RTCSessionDescription) = done.resume(description)

                        override fun onFailure(error: String) = done.resumeWithException(IllegalStateException(error))
                    },
                )
            }
        // The SDP is returned only after the local description is set; a failure there throws
        // instead.
        set { observer -> connection.setLocalDescription(description, observer) }
        return description.sdp
    }

    private suspend fun setRemote(
        type: RTCSdpType,
        sdp: String,
    ) = set { observer -> connection.setRemoteDescription(RTCSessionDescription(type, sdp), observer) }

    /**
     * Bridges a set-description call to a suspend function; a library failure is thrown as
     * IllegalStateException to the caller of offer, answer or accept.
     */
    private suspend fun set(call: (SetSessionDescriptionObserver) -> Unit) =
        suspendCancellableCoroutine<Unit> { done ->
            call(
                object : SetSessionDescriptionObserver {
                    override fun onSuccess() = done.resume(Unit)

                    override fun onFailure(error: String) = done.resumeWithException(IllegalStateException(error))
                },
            )
        }
}
