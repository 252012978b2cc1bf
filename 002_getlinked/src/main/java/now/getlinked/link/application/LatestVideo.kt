package now.getlinked.link.application

import kotlin.collections.ArrayDeque
import now.getlinked.link.domain.VideoFrame

/**
 * Holds only what the viewer could still decode and display: essential frames, the recent key
 * frame and the deltas since it. Once the waiting deltas reach [maxWaitingDeltas] they are dropped
 * and further deltas are skipped until the next key frame, instead of the queue growing without bound.
 */
internal class LatestVideo(
    private val maxWaitingDeltas: Int = MAX_WAITING_DELTAS,
) {
    private val waiting = ArrayDeque<VideoFrame>()

    /** True once waiting deltas were dropped; deltas are refused until the next key frame. */
    var skipping: Boolean = false
        private set

    val isEmpty: Boolean get() = waiting.isEmpty()

    /** @return the number of frames that were dropped because they could no longer be shown. */
    fun offer(frame: VideoFrame): Int = when (frame.kind) {
        // Essential frames are always queued, even while skipping.
        VideoFrame.Kind.Essential -> { waiting.addLast(frame); 0 }
        VideoFrame.Kind.Key -> {
            // A fresh key frame makes every non-essential frame before it redundant.
            skipping = false
            // Counted before removal so the caller learns how many frames were discarded.
            val dropped = waiting.count { it.kind != VideoFrame.Kind.Essential }
            waiting.removeAll { it.kind != VideoFrame.Kind.Essential }
            waiting.addLast(frame)
            dropped
        }
        VideoFrame.Kind.Delta -> when {
            // The refused delta itself is the one dropped frame.
            skipping -> 1
            // With the default of 6, a seventh delta finds six waiting and returns 7: those six
            // plus itself.
            waiting.count { it.kind == VideoFrame.Kind.Delta } >= maxWaitingDeltas -> {
                skipping = true
                val dropped = waiting.count { it.kind == VideoFrame.Kind.Delta }
                waiting.removeAll { it.kind == VideoFrame.Kind.Delta }
                dropped + 1
            }
            else -> { waiting.addLast(frame); 0 }
        }
    }

    fun take(): VideoFrame? = waiting.removeFirstOrNull()

    fun clear() {
        waiting.clear()
        // Resetting skipping lets the next delta queue without waiting for a key frame.
        skipping = false
    }

    companion object {
        /** Default for [maxWaitingDeltas]. */
        const val MAX_WAITING_DELTAS = 6
    }
}
