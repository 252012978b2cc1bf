package now.getlinked.offline.domain

import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.NearbyAccess

/** Where the near-device scan is. */
sealed interface NearbySearch {
    /** Needs a permission before it can run. */
    data class NeedsAccess(val access: NearbyAccess) : NearbySearch

    /** Turned off on this device. */
    data object TurnedOff : NearbySearch

    /** The scan is running. */
    data object Searching : NearbySearch

    /** Devices found by the scan. */
    data class Found(val devices: List<Fingerprint>) : NearbySearch

    /** The scan found no devices. */
    data object NothingFound : NearbySearch
}
