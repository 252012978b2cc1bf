package now.getlinked.mac.settings.ports

import now.getlinked.display.domain.DisplaySize

/**
 * Display format presets.
 *
 * @property width Stream width in pixels.
 * @property height Stream height in pixels, or 0 to fit the device display.
 * @property fps Frames per second.
 * @property codec The video codec for the stream.
 */
data class DisplayFormat(
    val width: Int,
    val height: Int,
    val fps: Int,
    val codec: VideoCodec = VideoCodec.Automatic,
) {

    /**
     * Whether the stream is sized to the device display instead of a fixed preset.
     */
    val fitsDevice: Boolean
        get() = Pair(width, height) == FIT_SIZE

    /**
     * The size to show for this format, resolved against the connected device.
     *
     * A format with a fixed preset size is always shown as that preset; "Fit device" follows
     * the reported device display, or the default display size when none is reported.
     *
     * @param reported The device display size, or null before it is known.
     */
    fun shown(reported: DisplaySize?): DisplayFormat =
        if (!fitsDevice) this else copy(width = (reported ?: DisplaySize.default).width, height = (reported ?: DisplaySize.default).height)

    /**
     * The codec to stream with.
     *
     * Automatic resolves to H.265.
     */
    val streamCodec: VideoCodec
        get() = if (codec == VideoCodec.Automatic) VideoCodec.Hevc else codec

    /**
     * FIT_SIZE is the (0, 0) pair that fitsDevice compares against, so DEFAULT and the first entry
     * of SIZES resolve through shown(), while a fixed preset such as 1800 x 1080 stays as it is. A
     * pair with only one zero, such as width 1800 and height 0, counts as a fixed size, not as
     * fitting the device.
     */
    companion object {

        /** Marks a format as fitting the device display. */
        val FIT_SIZE = Pair(0, 0)

        /** The default format, 60 fps and sized to the device display. */
        val DEFAULT = DisplayFormat(FIT_SIZE.first, FIT_SIZE.second, 60)

        /** Available resolution presets: fitting the device, or a fixed size. */
        val SIZES = listOf(
            FIT_SIZE,
            Pair(1800, 1080),
            Pair(1500, 900),
            Pair(1200, 720),
        )

        /** Available frame rate presets. */
        val FRAME_RATES = listOf(60, 30)
    }
}
