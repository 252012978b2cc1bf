package now.getlinked.camera.domain

import now.getlinked.link.domain.LinkRoute

/** What to stream, decided from the link route: full quality on every route except a relay, leaner over a relay. */
object WebcamRequest {

    const val FULL_SIZE = 1920
    const val FULL_BITRATE = 12_000_000

    const val RELAY_SIZE = 1280
    const val RELAY_BITRATE = 6_000_000

    /**
     * No else branch, so any new route value must be sorted here before this compiles.
     */
    fun of(lens: Lens, route: LinkRoute?): CameraMessage.Start = when (route) {
        LinkRoute.Relayed -> CameraMessage.Start(lens, RELAY_SIZE, RELAY_BITRATE)
        // An unknown (null) route still streams at full quality.
        null,
        LinkRoute.SameNetwork,
        LinkRoute.Nearby,
        LinkRoute.Internet,
        LinkRoute.Usb,
        LinkRoute.Unknown -> CameraMessage.Start(lens, FULL_SIZE, FULL_BITRATE)
    }
}
