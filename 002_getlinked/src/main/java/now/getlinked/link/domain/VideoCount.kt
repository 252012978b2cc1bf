package now.getlinked.link.domain

/**
 * Video counters: frames and bytes sent, frames dropped, and bytes and frames received.
 */
data class VideoCount(
    val sentFrames: Long,
    val sentBytes: Long,
    val dropped: Long,
    val receivedBytes: Long,
    val receivedFrames: Long = 0,
) {
    companion object {
        /**
         * All counters are zero, with receivedFrames taking its default.
         */
        val NONE = VideoCount(0, 0, 0, 0)
    }
}
