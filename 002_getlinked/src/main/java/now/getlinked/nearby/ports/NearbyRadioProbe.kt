package now.getlinked.nearby.ports

import now.getlinked.nearby.domain.NearbyRadios

/**
 * Probes which radios the device supports.
*/
interface NearbyRadioProbe {
    /**
     * This suspends, so probing may wait before it reports the radios.
     */
    suspend fun probe(): NearbyRadios
}
