package now.getlinked.remotecamera.domain

import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RoutePriority

// Camera quality follows the link route: full picture on local links, less over
// the internet and relays, and audio only when a relay is too slow for video.
enum class CameraQuality(val wire: String, val width: Int, val height: Int, val fps: Int, val maxBitrate: Int) {
    Full("1080p", 1920, 1080, 30, 4_000_000),
    Internet("720p", 1280, 720, 30, 1_800_000),
    Relay("480p", 854, 480, 24, 700_000),
    /**
     * Zero size, rate and bitrate: no video is sent.
     */
    Audio("audio", 0, 0, 0, 0),
    ;

    companion object {
        /** Below this measured throughput a relayed camera drops to audio. */
        const val MIN_VIDEO_BITRATE = 250_000.0

        /**
         * Null or an unknown wire value gives null.
         */
        fun fromWire(wire: String?): CameraQuality? = entries.firstOrNull { it.wire == wire }

        /** Local links keep the full picture, other direct links get Internet,
         *  relayed links get Relay unless measured too slow for video. */
        fun of(route: LinkRoute, available: Double? = null): CameraQuality {
            // Checked first, so a local route gets Full whatever throughput was measured.
            if (RoutePriority.isLocal(route)) return Full
            // Every other non-relayed route gets Internet; available only matters for relays.
            if (route != LinkRoute.Relayed) return Internet
            // Unmeasured throughput keeps video.
            return if (available != null && available < MIN_VIDEO_BITRATE) Audio else Relay
        }
    }
}
