/*
 * Counts sent frames and bytes, received frames and bytes, and dropped frames for each pair of
 * peer fingerprint and channel. The map of entries is copy-on-write through compareAndSet, while
 * each entry's AtomicLong counters are updated in place. An entry is created on the first sent,
 * dropped or received call and is never removed here. video reads each counter separately, so a
 * read during traffic may see sentFrames already incremented but sentBytes not yet.
 */
package now.getlinked.link.application

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.VideoCount

/**
 * The wire-level counters of a video channel, per peer and channel.
 */
internal class LinkMeter {

    private val counts = AtomicReference<Map<Pair<Fingerprint, ChannelId>, Counts>>(emptyMap())

    fun sent(peer: Fingerprint, channel: ChannelId, bytes: Int) {
        val counts = countsOf(peer, channel)
        // Each call counts one frame; bytes are widened to Long, so totals past the Int range
        // still add up.
        counts.sentFrames.addAndGet(1)
        counts.sentBytes.addAndGet(bytes.toLong())
    }

    fun dropped(peer: Fingerprint, channel: ChannelId, frames: Int) {
        countsOf(peer, channel).dropped.addAndGet(frames.toLong())
    }

    fun received(peer: Fingerprint, channel: ChannelId, bytes: Int) {
        val counts = countsOf(peer, channel)
        counts.receivedFrames.addAndGet(1)
        counts.receivedBytes.addAndGet(bytes.toLong())
    }

    fun video(peer: Fingerprint, channel: ChannelId): VideoCount {
        // An unseen pair yields VideoCount.NONE without creating an entry.
        val counts = counts.get()[peer to channel] ?: return VideoCount.NONE
        return VideoCount(
            sentFrames = counts.sentFrames.get(),
            sentBytes = counts.sentBytes.get(),
            dropped = counts.dropped.get(),
            receivedBytes = counts.receivedBytes.get(),
            receivedFrames = counts.receivedFrames.get(),
        )
    }

    private fun countsOf(peer: Fingerprint, channel: ChannelId): Counts {
        val key = peer to channel
        while (true) {
            val current = counts.get()
            // Reusing an entry another thread already inserted keeps increments from landing on a
            // discarded Counts.
            current[key]?.let { return it }
            val added = Counts()
            // On a lost race the new Counts is dropped and the loop reads the map again.
            if (counts.compareAndSet(current, current + (key to added))) return added
        }
    }

    private class Counts {
        val sentFrames = AtomicLong()
        val sentBytes = AtomicLong()
        val dropped = AtomicLong()
        val receivedBytes = AtomicLong()
        val receivedFrames = AtomicLong()
    }
}
