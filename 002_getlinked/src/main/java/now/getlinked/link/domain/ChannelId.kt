package now.getlinked.link.domain

/**
 * What a data-channel message is for: the one-byte channel index it travels on, `0..255`.
 * An index with no name here is still a valid channel.
 */
@JvmInline
value class ChannelId(val value: Int) {
    init {
        // Any index outside one byte throws IllegalArgumentException at construction, including
        // the named constants below.
        require(value in 0..255) { "a channel is one byte, not $value" }
    }

    /** What a stream on this channel is allowed to drop:
     *  video and audio keep only the latest, file, share and play data are bulk, everything else is reliable. */
    val policy: DeliveryPolicy get() = when (this) {
        // Matching is by value, so any ChannelId built from one of these indices gets that policy.
        // Unnamed indices, and named ones not listed here, are reliable.
        displayVideo, screenVideo, remoteVideo, remoteAudio -> DeliveryPolicy.Latest
        files, shareData, playData -> DeliveryPolicy.Bulk
        else -> DeliveryPolicy.Reliable
    }

    /**
     * Indices 13 to 255 have no name here but still construct.
     */
    companion object {
        /** Control messages. */
        val control = ChannelId(0)
        /** Video a phone streams for the laptop display. */
        val displayVideo = ChannelId(1)
        /** Touches sent *to* a laptop display - the other direction from Input. */
        val displayTouch = ChannelId(2)
        /** Video of a phone's shared screen. */
        val screenVideo = ChannelId(3)
        /** Video of a phone's camera. */
        val cameraVideo = ChannelId(4)
        /** File transfer chunks. */
        val files = ChannelId(5)
        /** Touches sent *to* a phone's input bridge. */
        val input = ChannelId(6)
        /** Share and transfer protocol data. */
        val shareData = ChannelId(7)
        /** Video of *another* trusted device's screen. */
        val remoteVideo = ChannelId(8)
        /** Audio of a trusted peer's session. */
        val remoteAudio = ChannelId(9)
        /** A laptop pointer's absolute position. */
        val pointerInput = ChannelId(10)
        /** The remote shell byte pipe. */
        val terminalData = ChannelId(11)
        /** Play data. */
        val playData = ChannelId(12)
    }
}
