package now.getlinked.screen.domain

import now.getlinked.link.domain.LinkRoute

/** The three picture routes, each tuned separately. */
enum class PictureRoute(val wire: String) {
    Usb("usb"),
    Local("local"),
    Away("away"),
    ;

    /** The link route this preference usually applies to. */
    val usual: LinkRoute get() = when (this) {
        // of(usual) gives back the same entry for each route, so the two mappings agree.
        Usb -> LinkRoute.Usb
        Local -> LinkRoute.SameNetwork
        Away -> LinkRoute.Internet
    }

    companion object {
        /** Total over the link routes; internet and relayed fall to the far tier, the rest to local. */
        fun of(route: LinkRoute?): PictureRoute = when (route) {
            // Null is included so a missing link route still picks a choice.
            null, LinkRoute.SameNetwork, LinkRoute.Nearby, LinkRoute.Unknown -> Local
            LinkRoute.Usb -> Usb
            LinkRoute.Internet, LinkRoute.Relayed -> Away
        }

        fun fromWire(wire: String?): PictureRoute? = entries.firstOrNull { it.wire == wire }
    }
}
