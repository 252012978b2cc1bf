package now.getlinked.link.application

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel

import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.LinkFrame
import now.getlinked.link.domain.LinkFrameDecoder
import now.getlinked.link.domain.PathStats
import now.getlinked.link.domain.RtcChannel
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkDatagrams
import now.getlinked.link.ports.RtcPeer

/**
 * Link over a WebRTC data channel.  It is a `LinkConnection` like a socket is:
 * a framed byte stream on the reliable channel, with datagrams on the video channel.
 *
 * Data channels have no backpressure, so sending naively means buffering without
 * end.  A dedicated writer keeps the peer's buffer under the high watermark and
 * waits for [drained] before sending more.
 */
class RtcLinkConnection(
    internal val peer: RtcPeer,
    override val remote: String,
    private val scope: CoroutineScope,
    private val maxBacklog: Long = MAX_BACKLOG,
    private val closeGraceMs: Long = CLOSE_GRACE_MS,
) : LinkConnection {

    private val incoming = Channel<ByteArray>(Channel.UNLIMITED)
    private val outgoing = Channel<ByteArray>(Channel.UNLIMITED)
    private val room = Channel<Unit>(Channel.CONFLATED)
    private val queued = AtomicLong(0)
    private val drain = AtomicReference<Drain?>(null)
    private val decoder = LinkFrameDecoder()
    private val pending = ArrayDeque<ByteArray>()
    internal val videoIncoming = Channel<ByteArray>(Channel.UNLIMITED)
    internal val videoDrain = AtomicReference<Drain?>(null)
    @Volatile
    internal var closed = false
    internal val writer = scope.launch { write() }

    override val datagrams: LinkDatagrams = object : LinkDatagrams {
        override val maxSize = 16 * 1024
        override val backlog get() = peer.buffered(RtcChannel.Video)
        override fun send(datagram: ByteArray): Boolean =
            !closed && peer.send(RtcChannel.Video, datagram)

        override fun whenBacklogBelow(bytes: Long, action: () -> Unit) {
            videoDrain.set(Drain(bytes, action))
            videoDrained()
        }

        override suspend fun receive() = videoIncoming.receiveCatching().getOrNull()
    }

    /** Frame bytes still queued locally and in the peer's reliable send buffer. */
    override val backlog get() = queued.get() + peer.buffered(RtcChannel.Reliable)

    /** This link's telemetry, or null once the peer is gone. */
    override suspend fun pathStats(): PathStats? =
        if (closed) null else PathStats.from(peer.stats(), peer::isDirect)

    override suspend fun receive(): ByteArray? {
        // One message may carry part of a frame or several frames; the extra frames wait in
        // pending for later calls.
        while (pending.isEmpty()) {
            val message = incoming.receiveCatching().getOrNull() ?: return null
            try {
                pending += decoder.append(message)
            } catch (_: LinkException) {
                closeNow()
                return null
            }
        }
        return pending.removeFirst()
    }

    /**
     * Queues a payload for the writer and returns at once.  A connection over the
     * backlog limit is closed.
     */
    override fun send(payload: ByteArray) {
        // After close, payloads are silently dropped.
        if (closed) return
        // Each payload counts with its HEADER bytes, matching what the writer subtracts per piece
        // sent. A 1000-byte payload adds 1004; past 32 MiB the link closes, and peerClosed()
        // resets the count to zero.
        if (queued.addAndGet(payload.size.toLong() + HEADER) > maxBacklog) {
            closeNow()
        } else {
            outgoing.trySend(payload)
        }
    }

    override fun whenBacklogBelow(bytes: Long, action: () -> Unit) {
        drain.set(Drain(bytes, action))
        // This also wakes the writer.
        drained() // in case it is already quiet
    }

    /**
     * Closes the way a TCP socket does: queued data leaves, then the channel is
     * closed.  The grace period bounds the wait if the remote end has vanished.
     */
    override fun close() {
        if (closed) return
        closed = true
        // Closing, not cancelling, lets the writer finish payloads already queued before its loop
        // ends.
        outgoing.close()
        scope.launch {
            // The writer ends only once the peer's buffer is empty, so a silent remote is cut off
            // after the grace period.
            withTimeoutOrNull(closeGraceMs) { writer.join() }
            writer.cancel()
            peer.close()
        }
    }

    /** Called for each message arriving on the reliable channel. */
    fun received(message: ByteArray) {
        incoming.trySend(message)
    }

    /** Likewise, for a datagram arriving on the video channel. */
    fun receivedVideo(message: ByteArray) {
        videoIncoming.trySend(message)
    }

    /** Runs the video drain action once the video backlog is below its threshold. */
    fun videoDrained() {
        val waiting = videoDrain.get() ?: return
        if (datagrams.backlog < waiting.below && videoDrain.compareAndSet(waiting, null)) {
            waiting.action()
        }
    }

    /** Wakes the writer and runs the drain action once the backlog is below its threshold. */
    fun drained() {
        room.trySend(Unit)
        val waiting = drain.get() ?: return
        // The compare-and-set runs the action at most once under concurrent calls, and leaves a
        // Drain registered meanwhile in place.
        if (backlog < waiting.below && drain.compareAndSet(waiting, null)) {
            waiting.action()
        }
    }

    /** The peer has dropped; idempotent, it is also called by closeNow(). */
    fun peerClosed() {
        closed = true
        // Cancelling discards payloads still queued, unlike close().
        outgoing.cancel()
        writer.cancel()
        queued.set(0)
        incoming.close()
        videoIncoming.close()
    }

    /** Tears the link down and closes the peer connection as well. */
    private fun closeNow() {
        peerClosed()
        peer.close()
    }

    private suspend fun write() {
        for (line in outgoing) {
            var at = 0
            val framed = LinkFrame.encode(line)
            while (at < framed.size) {
                // Fit under the buffered-amount high watermark.
                if (peer.buffered(RtcChannel.Reliable) >= HIGH_WATER) {
                    // The room channel is conflated, so many drained() calls wake the writer once;
                    // the loop then re-checks the buffer before sending.
                    room.receive()
                    continue
                }
                // Send the frame in pieces of at most 16 KiB.
                val end = minOf(at + 16 * 1024, framed.size)
                if (!peer.send(RtcChannel.Reliable, framed.copyOfRange(at, end))) {
                    closeNow()
                    return
                }
                // The count drops only after the peer accepts a piece, so backlog never
                // undercounts unsent bytes.
                queued.addAndGet(-(end - at).toLong())
                at = end
            }
            // A whole frame has left, so a registered drain action may now be due.
            drained()
        }
        // Outgoing has been closed; wait for the peer's buffer to empty.
        while (peer.buffered(RtcChannel.Reliable) > 0) room.receive()
    }

    internal class Drain(val below: Long, val action: () -> Unit)

    companion object {
        // Bytes of framing added to each payload.
        private const val HEADER = 4
        // Peer buffer depth at which the writer waits for room.
        const val HIGH_WATER = 256 * 1024L
        // Local backlog beyond which the connection is closed.
        const val MAX_BACKLOG = 32L * 1024 * 1024
        // How long the writer is given to deliver the data on close.
        const val CLOSE_GRACE_MS = 1_000L
    }
}
