/*
 * Wraps one webrtc-java peer connection behind the RtcPeer port, with one pre-negotiated data
 * channel for every RtcChannel entry. The init block builds the configuration, the connection and
 * all channels, and the native observers feed RtcPeer.Events; any connection or channel closing is
 * deferred through later into end. Signalling goes through offer, answer and accept, which suspend
 * on native observers via describe and set. The closed flag and channelsLock are shared by
 * addCandidate, send, buffered, stats and end: readers check closed under the read lock, and end
 * flips it under the write lock.
 */
package now.getlinked.mac.link.adapters

import dev.onvoid.webrtc.CreateSessionDescriptionObserver
import dev.onvoid.webrtc.PeerConnectionFactory
import dev.onvoid.webrtc.PeerConnectionObserver
import dev.onvoid.webrtc.PortAllocatorConfig
import dev.onvoid.webrtc.RTCAnswerOptions
import dev.onvoid.webrtc.RTCIceTransportPolicy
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
import dev.onvoid.webrtc.RTCStatsCollectorCallback
import dev.onvoid.webrtc.SetSessionDescriptionObserver

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

import now.getlinked.link.domain.IceServer
import now.getlinked.link.domain.RtcChannel
import now.getlinked.link.domain.RtcStatsEntry
import now.getlinked.link.ports.RtcPeer

/** One WebRTC peer over webrtc-java, pre-negotiated on the [RtcChannel]s. */
internal class WebRtcJavaPeer(
    factory: PeerConnectionFactory,
    servers: List<IceServer>,
    private val events: RtcPeer.Events,
    private val later: (Runnable) -> Unit,
    private val alive: (() -> Unit) -> Boolean,
    private val ended: (WebRtcJavaPeer) -> Unit,
) : RtcPeer {

    private val connection: RTCPeerConnection
    /**
     * Built in init from every RtcChannel entry, so getValue in send and buffered always finds its
     * key.
     */
    private val channels: Map<RtcChannel, RTCDataChannel>

    /** Set once by whichever call to [end] gets there first; only that call tears the peer down. */
    private val closed = AtomicBoolean(false)

    /** Native calls hold it for reading; [end] takes it for writing before it marks the peer closed. */
    private val channelsLock = ReentrantReadWriteLock()

    init {
        val configuration = RTCConfiguration().apply {
            iceServers = servers.map { server ->
                RTCIceServer().apply {
                    urls = server.urls.toMutableList()
                    // Username and credential are copied only when present; otherwise the
                    // RTCIceServer keeps its own values.
                    server.username?.let { username = it }
                    server.credential?.let { password = it }
                }
            }
            iceTransportPolicy = RTCIceTransportPolicy.ALL
            // Flags 16448: ENABLE_IPV6 and ENABLE_IPV6_ON_WIFI, so IPv6 stays on over Wi-Fi.
            portAllocatorConfig = PortAllocatorConfig(0, 0, 16448)
        }
        connection = factory.createPeerConnection(configuration, object : PeerConnectionObserver {
            // Each local candidate is passed straight to events for signalling.
            override fun onIceCandidate(candidate: RTCIceCandidate) {
                events.candidate(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex)
            }

            override fun onConnectionChange(state: RTCPeerConnectionState) {
                // DISCONNECTED reports interrupted(true) and CONNECTED reports interrupted(false);
                // other states report nothing here.
                when (state) {
                    RTCPeerConnectionState.DISCONNECTED -> events.interrupted(true)
                    RTCPeerConnectionState.CONNECTED -> events.interrupted(false)
                    else -> Unit
                }
                // A failed or closed connection ends the peer, deferred through [later].
                if (state == RTCPeerConnectionState.FAILED || state == RTCPeerConnectionState.CLOSED) {
                    // Through later, end does not run inside this callback; failed is true only
                    // for FAILED, so a CLOSED state reports failed = false.
                    later(Runnable { end("connection $state", failed = state == RTCPeerConnectionState.FAILED) })
                }
            }
        })
        // Negotiated channels with a fixed id let both peers create matching channels without
        // in-band announcement. Only Reliable is ordered; Video gets a 150 ms packet lifetime, and
        // every other channel keeps -1 for both limits.
        channels = RtcChannel.entries.associateWith { channel ->
            val init = RTCDataChannelInit().apply {
                negotiated = true; id = channel.id
                ordered = channel == RtcChannel.Reliable
                maxRetransmits = -1
                maxPacketLifeTime = if (channel == RtcChannel.Video) 150 else -1
            }
            // The observer is registered as each channel is created, before any signalling can
            // open it.
            connection.createDataChannel(channel.label, init).also { watch(channel, it) }
        }
    }

    private fun watch(channel: RtcChannel, dc: RTCDataChannel) {
        dc.registerObserver(object : RTCDataChannelObserver {
            override fun onBufferedAmountChange(previous: Long) {
                // Drained fires only when the buffer shrank: 64000 falling to 16000 reports it,
                // 16000 rising to 64000 does not.
                if (dc.bufferedAmount < previous) events.drained(channel)
            }

            override fun onStateChange() {
                when (dc.state) {
                    RTCDataChannelState.OPEN -> events.opened(channel)
                    // One channel closing ends the whole peer.
                    RTCDataChannelState.CLOSED -> later(Runnable { end("$channel channel closed", failed = false) })
                    else -> Unit
                }
            }

            override fun onMessage(buffer: RTCDataChannelBuffer) {
                // Copies the remaining bytes into a fresh array, so the receiver gets its own
                // copy.
                val bytes = ByteArray(buffer.data.remaining()).also { buffer.data.get(it) }
                events.received(channel, bytes)
            }
        })
    }

    /**
     * Creates the offer, sets it as the local description and returns its SDP.
     */
    override suspend fun offer(): String = describe { connection.createOffer(RTCOfferOptions(), it) }

    override suspend fun answer(offer: String): String {
        // The remote offer must be set before createAnswer can build a matching answer.
        setRemote(RTCSdpType.OFFER, offer)
        return describe { connection.createAnswer(RTCAnswerOptions(), it) }
    }

    /**
     * Completes the offerer's side by setting the remote answer; a rejected SDP throws
     * IllegalStateException.
     */
    override suspend fun accept(answer: String) = setRemote(RTCSdpType.ANSWER, answer)

    override fun addCandidate(candidate: String, mid: String?, line: Int?) {
        // A missing mid becomes "0" and a missing line index 0; after end has run the candidate is
        // dropped silently.
        alive { channelsLock.read { if (!closed.get()) connection.addIceCandidate(RTCIceCandidate(mid ?: "0", line ?: 0, candidate)) } }
    }

    /**
     * Returns false once closed or when the native send throws; the true flag sends the bytes as
     * binary.
     */
    override fun send(channel: RtcChannel, message: ByteArray): Boolean = channelsLock.read {
        !closed.get() && runCatching {
            channels.getValue(channel).send(RTCDataChannelBuffer(ByteBuffer.wrap(message), true))
        }.isSuccess
    }

    /**
     * Reports 0 once closed or if reading the native amount fails.
     */
    override fun buffered(channel: RtcChannel): Long =
        channelsLock.read { if (closed.get()) 0L else runCatching { channels.getValue(channel).bufferedAmount }.getOrDefault(0L) }

    /**
     * Gives up after 1000 ms with an empty list.
     */
    override suspend fun stats(): List<RtcStatsEntry> = withTimeoutOrNull(1_000) {
        suspendCancellableCoroutine<List<RtcStatsEntry>> { done ->
            val asked = channelsLock.read {
                !closed.get() && runCatching {
                    // Stat types are lowercased with underscores turned to dashes, so INBOUND_RTP
                    // becomes "inbound-rtp".
                    connection.getStats(RTCStatsCollectorCallback { report ->
                        val entries = report.stats.values.map { stats ->
                            RtcStatsEntry(
                                stats.id,
                                stats.type.name.lowercase().replace('_', '-'),
                                stats.attributes,
                            )
                        }
                        // The isActive check keeps a late report from resuming a continuation the
                        // timeout already cancelled.
                        if (done.isActive) done.resume(entries)
                    })
                }.isSuccess
            }
            // Closed or a throwing getStats resumes at once with no entries instead of waiting for
            // the timeout.
            if (!asked) done.resume(emptyList())
        }
    } ?: emptyList()

    /**
     * Local close reports "closed here" and failed = false.
     */
    override fun close() = end("closed here", failed = false)

    private fun end(reason: String, failed: Boolean) {
        // Only the first call goes on; the write lock waits out native calls in flight.
        val first = channelsLock.write { closed.compareAndSet(false, true) }
        // Later callers return here, so ended and events.closed run once per peer.
        if (!first) return
        alive {
            // Channels are unregistered and closed before the connection, so their observers stop
            // reporting before teardown; each step swallows its own failure.
            for (channel in channels.values) runCatching { channel.unregisterObserver(); channel.close() }
            runCatching { connection.close() }
            // Disposed only once no read-locked call is still using the channels.
            channelsLock.write { for (channel in channels.values) runCatching { channel.dispose() } }
        }
        // The owner is told before events.closed, and both run whatever alive returns.
        ended(this)
        events.closed(reason, failed)
    }

    /**
     * Creates a description via create, installs it as the local description, then returns its
     * SDP; a failure in either step throws IllegalStateException.
     */
    private suspend fun describe(create: (CreateSessionDescriptionObserver) -> Unit): String {
        val description = suspendCancellableCoroutine<RTCSessionDescription> { continuation ->
            create(object : CreateSessionDescriptionObserver {
                override fun onSuccess(description: RTCSessionDescription) = continuation.resume(description)
                override fun onFailure(error: String) = continuation.resumeWithException(IllegalStateException(error))
            })
        }
        set { observer ->
            connection.setLocalDescription(description, observer)
        }
        return description.sdp
    }

    private suspend fun setRemote(type: RTCSdpType, sdp: String) = set { observer ->
        connection.setRemoteDescription(RTCSessionDescription(type, sdp), observer)
    }

    /**
     * Suspends until the native set call reports success or failure through the observer.
     */
    private suspend fun set(call: (SetSessionDescriptionObserver) -> Unit) =
        suspendCancellableCoroutine<Unit> { continuation ->
            call(object : SetSessionDescriptionObserver {
                override fun onSuccess() = continuation.resume(Unit)
                override fun onFailure(error: String) = continuation.resumeWithException(IllegalStateException(error))
            })
        }
}
