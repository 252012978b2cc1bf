package now.getlinked.link.domain

/**
 * What a data-channel message is for: the one-byte channel index it travels on, `0..255`.
 * An index with no name here is still a valid channel.
 */
@JvmInline
value class ChannelId(val number: Int) {
    init {
        // Any index outside one byte throws IllegalArgumentException at construction, including
        // the named constants below.
        require(number in 0..255) { "a channel is one byte, not $number" }
    }

    /** What a stream on this channel is allowed to drop:
     *  video and audio keep only the latest, file, share and play data are bulk, everything else is reliable. */
    val policy: DeliveryPolicy get() = when (this) {
        // Matching is by value, so any ChannelId built from one of these indices gets that policy.
        // Unnamed indices, and named ones not listed here, are reliable.
        DisplayVideo, ScreenVideo, RemoteVideo, RemoteAudio -> DeliveryPolicy.Latest
        Files, ShareData, PlayData -> DeliveryPolicy.Bulk
        else -> DeliveryPolicy.Reliable
    }

    /**
     * Indices 13 to 255 have no name here but still construct.
     */
    companion object {
        /** Control messages. */
        val Control = ChannelId(0)
        /** Video a phone streams for the laptop display. */
        val DisplayVideo = ChannelId(1)
        /** Touches sent *to* a laptop display - the other direction from Input. */
        val DisplayTouch = ChannelId(2)
        /** Video of a phone's shared screen. */
        val ScreenVideo = ChannelId(3)
        /** Video of a phone's camera. */
        val CameraVideo = ChannelId(4)
        /** File transfer chunks. */
        val Files = ChannelId(5)
        /** Touches sent *to* a phone's input bridge. */
        val Input = ChannelId(6)
        /** Share and transfer protocol data. */
        val ShareData = ChannelId(7)
        /** Video of *another* trusted device's screen. */
        val RemoteVideo = ChannelId(8)
        /** Audio of a trusted peer's session. */
        val RemoteAudio = ChannelId(9)
        /** A laptop pointer's absolute position. */
        val PointerInput = ChannelId(10)
        /** The remote shell byte pipe. */
        val TerminalData = ChannelId(11)
        /** Play data. */
        val PlayData = ChannelId(12)
    }
}
