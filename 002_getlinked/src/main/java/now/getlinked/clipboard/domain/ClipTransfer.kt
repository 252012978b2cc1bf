package now.getlinked.clipboard.domain

import kotlin.io.encoding.Base64

/**
 * Reassembles a clip sent as a [ClipMessage.Begin] followed by its [ClipMessage.Part]s, in order.
 */
class ClipTransfer private constructor(private val begin: ClipMessage.Begin) {

    /** The outcome of adding one part. */
    sealed interface Step {
        data object Waiting : Step
        data class Done(val clip: Clip) : Step
        data object Broken : Step
    }

    public fun add(part: ClipMessage.Part): Step {
        // Parts must come in order with none skipped or repeated; a part for another clip is also
        // refused.
        if (part.id != begin.id || part.index != next) return Step.Broken

        val bytes = runCatching { Base64.decode(part.data) }.getOrNull() ?: return Step.Broken
        // Checked before the `copyInto`, because [begin] comes from the peer: a part may not
        // overrun the size it declared.
        if (bytes.size > begin.size - filled) return Step.Broken

        bytes.copyInto(buffer, destinationOffset = filled)
        filled += bytes.size
        next++

        if (next < begin.parts) return Step.Waiting

        // The parts must add up to exactly the declared size.
        if (filled != begin.size) return Step.Broken

        return ClipMessages.clipOf(mime = begin.mime, bytes = buffer)?.let { Step.Done(it) }
            ?: Step.Broken
    }

    /**
     * Allocated at the declared size, which [start] caps at [ClipMessages.MAX_BYTES], so a peer
     * cannot ask for more than 8 MiB.
     */
    private val buffer = ByteArray(begin.size)
    private var next = 0
    private var filled = 0

    companion object {
        /**
         * Starts reassembling the clip [begin] announces.
         *
         * @return `null` for a MIME type this build does not take, a `size` outside
         *  1..[ClipMessages.MAX_BYTES], or a part count which cannot describe it.
         */
        fun start(begin: ClipMessage.Begin): ClipTransfer? {
            if (!ClipMessages.travels(begin.mime)) return null
            if (begin.size !in 1..ClipMessages.MAX_BYTES) return null
            // Each part must carry at least one byte: a 3-byte clip in 5 parts is refused.
            if (begin.parts !in 1..begin.size) return null
            return ClipTransfer(begin)
        }
    }
}
