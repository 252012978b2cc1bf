package now.getlinked.screen.ui

import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.screen.domain.LivePicture
import now.getlinked.stats.domain.DeviceStats

/**
 * The telemetry shown under the live picture. Every field is nullable because each
 * side knows only part of it, so missing values stay missing instead of being invented.
 */
data class PictureStats(
    /** The connection line, built by [ConnectionLabel]. */
    val connection: ConnectionLabel? = null,
    val width: Int? = null,
    val height: Int? = null,
    val fps: Double? = null,
    val mbps: Double? = null,
    val roundTripMs: Double? = null,
    /** Set once a lowered rate was reported: the bitrate it settled on, in Mbps. */
    val loweredMbps: Double? = null,
    /** Dropped count reported with a lowered rate; null when none were dropped. */
    val dropped: Long? = null,
) {
    companion object {
        /** Combines the picture, the device stats and the measured size into one readout. */
        fun of(
            picture: LivePicture,
            stats: DeviceStats?,
            size: Pair<Int, Int>?,
        ): PictureStats {
            // Without device stats, fps, Mbps and round trip stay null; width and height come only
            // from the measured size.
            val video = stats?.video
            // Only a lowered rate is shown.
            val lowered = picture.rate?.takeIf { it.lowered }
            // When the stats carry no connection line, one is built from the picture's route
            // alone. The lowered bitrate is divided by a million, so 2_500_000 reads 2.5 Mbps; a
            // dropped count of zero becomes null.
            return PictureStats(
                connection = stats?.connection ?: ConnectionLabel.of(picture.route, null),
                width = size?.first,
                height = size?.second,
                fps = video?.fps,
                mbps = video?.mbps,
                roundTripMs = stats?.roundTripMs,
                loweredMbps = lowered?.bitrate?.let { it / 1_000_000.0 },
                dropped = lowered?.dropped?.takeIf { it > 0 },
            )
        }
    }
}
