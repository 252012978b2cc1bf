package now.getlinked.offline.domain

import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.NearbyAccess

/** Where the search for a nearby device has got to. */
public sealed interface FindNearbyStep {

    /** Nearby access has to be granted first. */
    public data class NeedsAccess(val access: NearbyAccess) : FindNearbyStep

    /** Nearby search is turned off. */
    public data object TurnedOff : FindNearbyStep

    public data object Searching : FindNearbyStep

    /**
     * Found carries the devices seen; NothingFound is a separate step with no list.
     */
    public data class Found(val devices: List<Fingerprint>) : FindNearbyStep

    public data object NothingFound : FindNearbyStep

    /**
     * Connecting, Connected and Failed each carry the one device the attempt concerns.
     */
    public data class Connecting(val device: Fingerprint) : FindNearbyStep

    public data class Connected(val device: Fingerprint) : FindNearbyStep

    public data class Failed(val device: Fingerprint) : FindNearbyStep
}
