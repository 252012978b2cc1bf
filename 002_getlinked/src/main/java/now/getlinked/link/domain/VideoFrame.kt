package now.getlinked.link.domain

/** One encoded video frame. */
class VideoFrame(
    /**
     * The encoded bytes, in order. Every piece fits one link frame, so a frame too large for one
     * is carried across several. Almost always this is one piece.
     */
    val pieces: List<ByteArray>,
    val kind: Kind,
) {
    init {
        // No piece may exceed 1048575 bytes, the same cut size used by of.
        require(pieces.all { it.size <= 1048575 }) { "a piece fits in one frame" }
    }

    val size: Int get() = pieces.sumOf { it.size }

    /** The frame whole, for a decoder that does not care how it crossed. */
    val bytes: ByteArray
        get() {
            // A new array is built on every call, so callers should hold on to the result.
            val all = ByteArray(size)
            var at = 0
            for (piece in pieces) {
                piece.copyInto(all, at)
                at += piece.size
            }
            return all
        }

    /** How much a frame matters. */
    enum class Kind { Essential, Key, Delta }

    companion object {
        /** A frame out of whole bytes, cut into as many pieces as it takes. */
        fun of(bytes: ByteArray, kind: Kind): VideoFrame {
            // For example, 2,500,000 bytes cut into pieces of 1048575, 1048575 and 402850 bytes.
            val pieces = (0 until bytes.size step 1048575).map {
                bytes.copyOfRange(it, minOf(it + 1048575, bytes.size))
            }
            // Empty input yields no ranges, so one empty piece is kept.
            return VideoFrame(pieces.ifEmpty { listOf(bytes) }, kind)
        }
    }
}
