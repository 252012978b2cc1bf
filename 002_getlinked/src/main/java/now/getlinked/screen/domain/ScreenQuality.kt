/*
 * Turns a link route into a stream request of maximum size, bitrate and frame rate.
 * forRoute(route) chooses a fixed rung for each LinkRoute. The choice and quality overloads pass
 * that rung to chosen, which overrides only the fields the user set and then caps relayed streams.
 * auto reaches the same ladder through a PictureRoute's usual LinkRoute.
 */
package now.getlinked.screen.domain

import kotlin.math.min
import now.getlinked.link.domain.LinkRoute

/**
 * Derive the screen stream's resolution, bitrate and frame rate from the actual link: faster
 * routes get a larger picture, a higher bitrate and more frames; relayed streams are capped.
 */
object ScreenQuality {

    const val MIN_BITRATE: Int = 2_000_000

    /** Relayed cap: a relayed stream is never asked for more than this. */
    const val RELAY_MAX_SIZE: Int = 1280
    /**
     * 2 Mb/s, which is half the Internet rung's 4 Mb/s.
     */
    const val RELAY_MAX_BITRATE: Int = 2_000_000

    /** 8K UHD long edge. */
    const val FULL_SIZE: Int = 7680

    /** One Mb/s in [ScreenMessage.Start.bitrate]'s unit. */
    private const val MBPS = 1_000_000

    /**
     * The stream request for the live [route]; an unknown or missing route gets the default
     * [ScreenMessage.Start].
     */
    fun forRoute(route: LinkRoute?): ScreenMessage.Start = when (route) {
        null, LinkRoute.Unknown -> ScreenMessage.Start()
        // The faster local routes all share 2560 px at 60 fps and differ only in bitrate (24, 16
        // and 12 Mb/s). Internet drops to 1600 px, 4 Mb/s and 30 fps.
        LinkRoute.Usb -> ScreenMessage.Start(maxSize = 2560, bitrate = 24 * MBPS, fps = 60)
        LinkRoute.SameNetwork -> ScreenMessage.Start(maxSize = 2560, bitrate = 16 * MBPS, fps = 60)
        LinkRoute.Nearby -> ScreenMessage.Start(maxSize = 2560, bitrate = 12 * MBPS, fps = 60)
        LinkRoute.Internet -> ScreenMessage.Start(maxSize = 1600, bitrate = 4 * MBPS, fps = 30)
        // The positional arguments are maxSize and bitrate, so this rung equals the relay caps
        // exactly.
        LinkRoute.Relayed -> ScreenMessage.Start(RELAY_MAX_SIZE, RELAY_MAX_BITRATE, fps = 30)
    }

    /**
     * The picker's [choice] on the live [route]: unset fields fall back to the route's
     * rung; a relayed route still caps size and bitrate.
     */
    fun forRoute(route: LinkRoute?, choice: PictureChoice): ScreenMessage.Start = chosen(forRoute(route), choice, route)

    /**
     * Lays the user's [choice] over the [auto] rung: each field the choice sets overrides the
     * rung's. On a relayed [route], size and bitrate are capped at the relay limits.
     */
    fun chosen(auto: ScreenMessage.Start, choice: PictureChoice, route: LinkRoute?): ScreenMessage.Start {
        // A null field in the choice keeps the rung's value. For example, on SameNetwork with only
        // mbps = 8 set, the result is 2560 px, 8_000_000 bits per second and 60 fps.
        val picked = ScreenMessage.Start(
            maxSize = choice.size.px ?: auto.maxSize,
            bitrate = choice.mbps?.times(MBPS) ?: auto.bitrate,
            fps = choice.fps.value ?: auto.fps,
        )
        // Only a Relayed route is capped. For example, a choice of 1920 px at 8 Mb/s becomes 1280
        // px at 2_000_000 with fps unchanged. On other routes a choice can go above its rung.
        return if (route == LinkRoute.Relayed) {
            ScreenMessage.Start(
                maxSize = min(picked.maxSize, RELAY_MAX_SIZE),
                bitrate = min(picked.bitrate, RELAY_MAX_BITRATE),
                fps = picked.fps,
            )
        } else {
            picked
        }
    }

    /** The stream for the live [route] at [quality], via the choice [quality] makes for that route. */
    fun forRoute(route: LinkRoute?, quality: PictureQuality): ScreenMessage.Start = forRoute(route, quality.choiceFor(PictureRoute.of(route)))

    /**
     * The 'auto' rung for [route]: the ladder's verdict for that route's usual link
     * ([PictureRoute.usual]).
     */
    fun auto(route: PictureRoute): ScreenMessage.Start = forRoute(route.usual)
}
