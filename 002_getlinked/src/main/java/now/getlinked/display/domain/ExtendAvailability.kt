package now.getlinked.display.domain

import now.getlinked.link.domain.LinkRoute

/** Whether Extend is offered for the current link route. */
enum class ExtendAvailability {
    Available,
    Relayed;

    companion object {
        /** A relayed route reports Relayed; any other route, or none, is Available. */
        fun of(route: LinkRoute?): ExtendAvailability =
            if (route == LinkRoute.Relayed) Relayed else Available
    }
}
