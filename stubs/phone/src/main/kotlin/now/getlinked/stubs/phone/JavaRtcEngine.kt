// Phone stand-in: the phone's WebRTC engine, 002's RtcEngine/RtcPeer ports over dev.onvoid.webrtc, with the two
// pre-negotiated data channels (0 "reliable" ordered, 1 "video" unordered, 150 ms lifetime) a phone opens.
package now.getlinked.stubs.phone

import dev.onvoid.webrtc.CreateSessionDescriptionObserver
import dev.onvoid.webrtc.PeerConnectionFactory
import dev.onvoid.webrtc.PeerConnectionObserver
import dev.onvoid.webrtc.PortAllocatorConfig
import dev.onvoid.webrtc.RTCAnswerOptions
import dev.onvoid.webrtc.RTCConfiguration
import dev.onvoid.webrtc.RTCDataChannel
import dev.onvoid.webrtc.RTCDataChannelBuffer
import dev.onvoid.webrtc.RTCDataChannelInit
import dev.onvoid.webrtc.RTCDataChannelObserver
import dev.onvoid.webrtc.RTCDataChannelState
import dev.onvoid.webrtc.RTCIceCandidate
import dev.onvoid.webrtc.RTCIceServer
import dev.onvoid.webrtc.RTCOfferOptions
import dev.onvoid.webrtc.RTCPeerConnection
import dev.onvoid.webrtc.RTCPeerConnectionState
import dev.onvoid.webrtc.RTCSdpType
import dev.onvoid.webrtc.RTCSessionDescription
import dev.onvoid.webrtc.SetSessionDescriptionObserver
import dev.onvoid.webrtc.media.audio.HeadlessAudioDeviceModule
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import now.getlinked.link.domain.IceServer
import now.getlinked.link.domain.RtcChannel
import now.getlinked.link.ports.RtcEngine
import now.getlinked.link.ports.RtcPeer

/** One WebRTC stack for the stand-in, built on first use: the link's data channels and the cameras' media share it. */
internal val rtcAudio by lazy { HeadlessAudioDeviceModule() }
internal val rtcFactory by lazy { PeerConnectionFactory(rtcAudio) }

internal fun rtcConfiguration(servers: List<IceServer>) = RTCConfiguration().apply {
    iceServers = servers.map { server ->
        RTCIceServer().apply {
            urls = server.urls.toMutableList()
            server.username?.let { username = it }
            server.credential?.let { password = it }
        }
    }
    portAllocatorConfig = PortAllocatorConfig(0, 0, 0)
}

class JavaRtcEngine : RtcEngine {
    /** Teardown runs here, never inside a native callback. */
    private val closer = Executors.newSingleThreadExecutor { Thread(it, "phone-webrtc-close").apply { isDaemon = true } }

    override fun peer(servers: List<IceServer>, events: RtcPeer.Events): RtcPeer = Peer(servers, events)

    private inner class Peer(servers: List<IceServer>, private val events: RtcPeer.Events) : RtcPeer {
        private val closed = AtomicBoolean(false)
        private val connection: RTCPeerConnection
        private val channels: Map<RtcChannel, RTCDataChannel>

        init {
            connection = rtcFactory.createPeerConnection(rtcConfiguration(servers), object : PeerConnectionObserver {
                override fun onIceCandidate(candidate: RTCIceCandidate) = events.candidate(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex)

                override fun onConnectionChange(state: RTCPeerConnectionState) {
                    if (state == RTCPeerConnectionState.DISCONNECTED) events.interrupted(true)
                    if (state == RTCPeerConnectionState.CONNECTED) events.interrupted(false)
                    if (state == RTCPeerConnectionState.FAILED || state == RTCPeerConnectionState.CLOSED) {
                        closer.execute { end("connection $state", state == RTCPeerConnectionState.FAILED) }
                    }
                }
            })
            channels = RtcChannel.entries.associateWith { channel ->
                val init = RTCDataChannelInit().apply {
                    negotiated = true; id = channel.id; ordered = channel == RtcChannel.Reliable
                    maxRetransmits = -1
                    maxPacketLifeTime = if (channel == RtcChannel.Video) RtcChannel.VIDEO_LIFETIME_MS else -1
                }
                connection.createDataChannel(channel.label, init).also { watch(channel, it) }
            }
        }

        private fun watch(channel: RtcChannel, dc: RTCDataChannel) = dc.registerObserver(object : RTCDataChannelObserver {
            override fun onBufferedAmountChange(previous: Long) {
                if (dc.bufferedAmount < previous) events.drained(channel)
            }

            override fun onStateChange() = when (dc.state) {
                RTCDataChannelState.OPEN -> events.opened(channel)
                RTCDataChannelState.CLOSED -> closer.execute { end("$channel channel closed", false) }
                else -> Unit
            }

            override fun onMessage(buffer: RTCDataChannelBuffer) =
                events.received(channel, ByteArray(buffer.data.remaining()).also { buffer.data.get(it) })
        })

        override suspend fun offer(): String = connection.describe { connection.createOffer(RTCOfferOptions(), it) }

        override suspend fun answer(offer: String): String {
            settle { connection.setRemoteDescription(RTCSessionDescription(RTCSdpType.OFFER, offer), it) }
            return connection.describe { connection.createAnswer(RTCAnswerOptions(), it) }
        }

        override suspend fun accept(answer: String) =
            settle { connection.setRemoteDescription(RTCSessionDescription(RTCSdpType.ANSWER, answer), it) }

        override fun addCandidate(candidate: String, mid: String?, line: Int?) {
            if (!closed.get()) connection.addIceCandidate(RTCIceCandidate(mid ?: "0", line ?: 0, candidate))
        }

        override fun send(channel: RtcChannel, message: ByteArray): Boolean =
            !closed.get() && runCatching { channels.getValue(channel).send(RTCDataChannelBuffer(ByteBuffer.wrap(message), true)) }.isSuccess

        override fun buffered(channel: RtcChannel): Long =
            if (closed.get()) 0L else runCatching { channels.getValue(channel).bufferedAmount }.getOrDefault(0L)

        override fun close() = end("closed here", false)

        @Synchronized private fun end(reason: String, failed: Boolean) {
            if (!closed.compareAndSet(false, true)) return
            for (channel in channels.values) runCatching { channel.unregisterObserver(); channel.close() }
            runCatching { connection.close() }
            for (channel in channels.values) runCatching { channel.dispose() }
            events.closed(reason, failed)
        }
    }
}

/** Creates a session description, sets it as the local one and returns its SDP. */
internal suspend fun RTCPeerConnection.describe(create: (CreateSessionDescriptionObserver) -> Unit): String {
    val description = suspendCancellableCoroutine { done ->
        create(object : CreateSessionDescriptionObserver {
            override fun onSuccess(description: RTCSessionDescription) = done.resume(description)
            override fun onFailure(error: String) = done.resumeWithException(IllegalStateException(error))
        })
    }
    settle { setLocalDescription(description, it) }
    return description.sdp
}

/** Runs [call] and waits for the description it sets. */
internal suspend fun settle(call: (SetSessionDescriptionObserver) -> Unit) = suspendCancellableCoroutine { done ->
    call(object : SetSessionDescriptionObserver {
        override fun onSuccess() = done.resume(Unit)
        override fun onFailure(error: String) = done.resumeWithException(IllegalStateException(error))
    })
}
