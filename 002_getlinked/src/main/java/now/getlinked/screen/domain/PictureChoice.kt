package now.getlinked.screen.domain

/**
 * One route's choice: size, a free bitrate, frame rate. `Auto` / `null` leaves an axis
 * unset. The wire is `size/mbps/fps`.
 */
data class PictureChoice(
    val size: PictureSize = PictureSize.Auto,
    /** Megabits per second, `null` = auto. Free between the floor and ceiling. */
    val mbps: Int? = null,
    val fps: PictureFps = PictureFps.Auto,
) {
    init {
        // Construction throws IllegalArgumentException outside 1..40, so code that builds from
        // outside input should go through parse.
        require(mbps == null || mbps in MIN_MBPS..MAX_MBPS) { "mbps $mbps" }
    }

    /** Every axis left on auto. */
    val auto: Boolean get() = size == PictureSize.Auto && mbps == null && fps == PictureFps.Auto

    /**
     * For example, size P1920 at 8 Mbps and F30 gives "1920/8/30", and all auto gives
     * "auto/auto/auto".
     */
    val wire: String get() = "${size.wire}/${mbps ?: AUTO_MBPS_WIRE}/${fps.wire}"

    companion object {
        const val MIN_MBPS = 1
        const val MAX_MBPS = 40
        private const val AUTO_MBPS_WIRE = "auto"

        /**
         * Never throws. A null, empty, missing or unreadable part falls to auto, and an
         * out-of-range mbps becomes null instead of failing init.
         */
        fun parse(wire: String?): PictureChoice {
            val parts = wire.orEmpty().split('/')
            return PictureChoice(
                size = PictureSize.fromWire(parts.getOrNull(0)) ?: PictureSize.Auto,
                mbps = parts.getOrNull(1)?.toIntOrNull()?.takeIf { it in MIN_MBPS..MAX_MBPS },
                fps = PictureFps.fromWire(parts.getOrNull(2)) ?: PictureFps.Auto,
            )
        }
    }
}
