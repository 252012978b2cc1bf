package now.getlinked.link.application

import now.getlinked.link.domain.ChannelFrame
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.LinkException
import now.getlinked.link.ports.LinkCrypto

/**
 * Video-share traffic, carried as datagrams. A frame too large for one datagram is cut
 * into numbered datagrams and reassembled on the far side; losing any one loses the
 * frame — and because each frame depends on the ones before it, losing one refuses the
 * rest, to the next keyframe.
 *
 * Each datagram is sealed on its own, with its counter in front as the nonce. The
 * datagram path is unreliable and unordered, so it has no replay protection of its own;
 * this link keeps its own counter and [ReplayWindow] for that, under keys derived with
 * its own [LABEL].
 */
class VideoLink(
    private val crypto: LinkCrypto,
    private val sendKey: ByteArray,
    private val receiveKey: ByteArray,
) {
    /**
     * The per-datagram counter, and so the nonce. It starts at zero and counts up for every
     * datagram sealed, so no two datagrams under sendKey share a nonce.
     */
    private var counter = 0L
    private val replay = ReplayWindow(REPLAY_WINDOW)

    /** Sealed windows per stream: the freshness bar of [open]. */
    private val streamSent = LongArray(CHANNELS)
    private val streamReceived = LongArray(CHANNELS)
    /** Next frame number per stream. Never reset, or the receiver refuses it as replay. */
    private val nextFrame = LongArray(CHANNELS)
    private val incoming = arrayOfNulls<Incoming>(CHANNELS)

    private class Incoming {
        var delivered = -1L
        /** Damaged since its last keyframe: deliver nothing until one arrives. */
        var skipping = false
        val partial = LinkedHashMap<Long, Partial>()
        /** Whole frames waiting for their stream window to be received. */
        val held = mutableMapOf<Long, Whole>()
    }

    private class Partial(val epoch: Long, val key: Boolean, val parts: Array<ByteArray?>) {
        var have = 0
    }

    private class Whole(val epoch: Long, val key: Boolean, val body: ByteArray)

    /** Count a window the transport accepted — at the moment of accepting, not of sealing. */
    fun sentOnStream(channel: ChannelId) { streamSent[channel.value]++ }

    /** A window from the peer: count it, then take whatever that frees. */
    fun receivedOnStream(channel: ChannelId): List<ChannelFrame> {
        streamReceived[channel.value]++
        val incoming = this.incoming[channel.value] ?: return emptyList()
        val out = mutableListOf<ChannelFrame>()
        // Held frames go out in frame-number order, so deliver sees them in sequence. The sorted
        // keys are a detached copy, so removing from held inside this loop is allowed.
        for (frame in incoming.held.keys.sorted()) {
            val whole = incoming.held.getValue(frame)
            // Its window is still ahead, so it stays held.
            if (whole.epoch > streamReceived[channel.value]) continue
            if (whole.epoch == streamReceived[channel.value]) out += deliver(incoming, channel, frame, whole.key, whole.body)
            // It is removed either way: delivered, or its window has passed.
            incoming.held.remove(frame)
        }
        // Never remove into a loop over its own keys (CME): the keys are detached.
        return out
    }

    /**
     * Seal one encoded frame into datagrams no larger than [maxSize] (the peer's datagram
     * limit). Every datagram is sealed in order — the counter is the nonce.
     */
    fun seal(channel: ChannelId, body: ByteArray, maxSize: Int, key: Boolean): List<ByteArray> {
        // OVERHEAD is 38 bytes: an 8-byte counter, a 16-byte tag and a 14-byte header. With
        // maxSize 1200 the capacity is 1162, and a 3000-byte body takes 3 datagrams.
        val capacity = maxSize - OVERHEAD
        require(capacity > 0) { "datagrams too small" }
        // An empty body still sends one datagram, so the frame number is used and seen.
        val parts = maxOf(1, (body.size + capacity - 1) / capacity)
        require(parts <= MAX_PARTS) { "a video frame too big for its datagrams" }
        val frame = nextFrame[channel.value]
        nextFrame[channel.value] = frame + 1
        // The receiver delivers this frame only once its own count of received windows equals this
        // value.
        val epoch = streamSent[channel.value]
        return (0 until parts).map { index ->
            val start = index * capacity
            val slice = body.copyOfRange(start, minOf(start + capacity, body.size))
            val header = ByteArray(HEADER)
            header[0] = channel.value.toByte()
            putUInt(header, 1, epoch)
            putUInt(header, 5, frame)
            // Index and count are 16-bit big-endian. MAX_PARTS (1024) fits.
            header[9] = (index shr 8).toByte()
            header[10] = index.toByte()
            header[11] = (parts shr 8).toByte()
            header[12] = parts.toByte()
            header[13] = if (key) 1 else 0
            val n = counter++
            val ad = longBytes(n)
            // The clear counter is also the associated data, so a changed counter fails to open.
            ad + crypto.seal(sendKey, nonce(n), header + slice, ad)
        }
    }

    var refused = 0
        private set

    /**
     * Open, reassemble, order. Never throws: a datagram that does not open — stale,
     * duplicated, forged, mangled — is dropped and counted, and a frame that cannot follow
     * the one before it drops everything behind it to the next keyframe.
     */
    fun open(datagram: ByteArray): List<ChannelFrame> {
        // Too short to hold a counter, a tag and a header.
        if (datagram.size < OVERHEAD) return refuse()
        val n = readLong(datagram, 0)
        // The cheap freshness check runs before decryption. The counter is marked seen only after
        // the datagram opens, so a forged datagram cannot use up a genuine counter.
        if (n < 0 || !replay.isFresh(n)) return refuse()
        val plain = try {
            crypto.open(receiveKey, nonce(n), datagram.copyOfRange(8, datagram.size), datagram.copyOf(8))
        } catch (e: LinkException) {
            return refuse()
        }
        replay.accept(n)

        // One byte gives 0..255, always inside CHANNELS.
        val channel = ChannelId(plain[0].toInt() and 0xFF)
        val epoch = readUInt(plain, 1)
        val frame = readUInt(plain, 5)
        val index = ((plain[9].toInt() and 0xFF) shl 8) or (plain[10].toInt() and 0xFF)
        val count = ((plain[11].toInt() and 0xFF) shl 8) or (plain[12].toInt() and 0xFF)
        val keyframe = plain[13].toInt() == 1
        // A header that contradicts itself is dropped.
        if (count == 0 || index >= count || count > MAX_PARTS) return emptyList()

        val incoming = this.incoming[channel.value] ?: Incoming().also { this.incoming[channel.value] = it }
        // Frames at or below the delivered number are already settled.
        if (frame <= incoming.delivered) return emptyList()

        // The first datagram of a frame fixes its epoch, keyframe flag and part count.
        val partial = incoming.partial.getOrPut(frame) { Partial(epoch, keyframe, arrayOfNulls(count)) }
        // A datagram that lies about the frame it belongs to is dropped, not blended.
        if (partial.epoch != epoch || partial.key != keyframe || partial.parts.size != count) return emptyList()
        // A repeated index does not count twice toward have.
        if (partial.parts[index] == null) {
            val part = plain.copyOfRange(HEADER, plain.size)
            partial.parts[index] = part
            partial.have++
        }
        if (partial.have < count) {
            // A frame that never completes must not grow this set forever.
            while (incoming.partial.size > MAX_PARTIAL) incoming.partial.remove(incoming.partial.keys.min())
            return emptyList()
        }
        incoming.partial.remove(frame)

        // Every part is non-null here, because have reached count.
        val body = ByteArray(partial.parts.sumOf { it!!.size })
        var at = 0
        for (part in partial.parts) {
            part!!.copyInto(body, at)
            at += part.size
        }
        return when {
            // Its stream window has already passed: too late to deliver.
            epoch < streamReceived[channel.value] -> emptyList()
            // Its stream window has not arrived yet: hold it until it does.
            epoch > streamReceived[channel.value] -> {
                incoming.held[frame] = Whole(epoch, keyframe, body)
                // When full, the lowest frame numbers are dropped first.
                while (incoming.held.size > MAX_HELD) incoming.held.remove(incoming.held.keys.min())
                emptyList()
            }
            else -> deliver(incoming, channel, frame, keyframe, body)
        }
    }

    private fun deliver(incoming: Incoming, channel: ChannelId, frame: Long, keyframe: Boolean, body: ByteArray): List<ChannelFrame> {
        // A keyframe may already have moved delivered past this frame.
        if (frame <= incoming.delivered) return emptyList() // a keyframe may already have taken it
        val gap = frame != incoming.delivered + 1
        incoming.delivered = frame
        // Partial frames below this one can no longer be delivered.
        incoming.partial.keys.removeAll { it < frame }
        when {
            // A keyframe repairs what lost frames broke before it.
            keyframe -> incoming.skipping = false
            // A frame that cannot follow the one before it refuses everything to the next keyframe.
            gap || incoming.skipping -> {
                incoming.skipping = true
                return emptyList()
            }
        }
        return listOf(ChannelFrame(channel, body))
    }

    private fun refuse(): List<ChannelFrame> {
        refused++
        return emptyList()
    }

    companion object {
        private const val HEADER = 1 + 4 + 4 + 2 + 2 + 1

        /**
         * 8 + 16 + 14 = 38.
         */
        const val OVERHEAD = 8 + 16 + HEADER
        /** Datagrams one frame may be cut into. */
        const val MAX_PARTS = 1024

        /** Messages the replay window remembers. */
        const val REPLAY_WINDOW = 4096

        /** Frames allowed to stay partial at once. One is all a live stream has; a few tolerate reordering. */
        const val MAX_PARTIAL = 4

        /** Whole frames held for their stream window. */
        const val MAX_HELD = 8

        private const val CHANNELS = 256
        private const val COUNTER = 8
        private const val TAG = 16

        /** Its own label, so the keys derived for this link differ from the streams'. */
        val LABEL = "android-link video v1".encodeToByteArray()

        /**
         * A 12-byte nonce: 4 zero bytes, then the 8-byte counter.
         */
        private fun nonce(n: Long): ByteArray = ByteArray(COUNTER / 2) + longBytes(n)

        private fun longBytes(n: Long): ByteArray =
            ByteArray(COUNTER) { (n ushr (8 * (COUNTER - 1 - it))).toByte() }

        private fun readLong(bytes: ByteArray, at: Int): Long =
            (0 until COUNTER).fold(0L) { acc, i -> (acc shl 8) or (bytes[at + i].toLong() and 0xFF) }

        private fun putUInt(bytes: ByteArray, at: Int, value: Long) {
            // Writes the low 32 bits, big-endian.
            for (i in 0 until 4) bytes[at + i] = (value ushr (8 * (3 - i))).toByte()
        }

        private fun readUInt(bytes: ByteArray, at: Int): Long =
            (0 until 4).fold(0L) { acc, i -> (acc shl 8) or (bytes[at + i].toLong() and 0xFF) }
    }
}
