package now.getlinked.mac.settings.ports

/**
 * Video codec options for the stream.
 *
 * @property key Stable key identifying the codec.
 */
enum class VideoCodec(val key: String) {

    /** No preference; the stream resolves it to H.265. */
    Automatic("auto"),

    /** H.264 encoding. */
    H264("h264"),

    /** H.265 encoding. */
    Hevc("hevc");

    /**
     * fromKey matches keys exactly and case-sensitively, so "AUTO" or an unlisted key yields null,
     * not Automatic.
     */
    companion object {

        /** Resolves a [VideoCodec] from its [key], or null when the key is unknown. */
        fun fromKey(key: String): VideoCodec? = entries.find { it.key == key }
    }
}
