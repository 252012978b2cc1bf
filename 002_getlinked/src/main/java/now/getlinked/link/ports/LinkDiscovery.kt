package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.MacAway

/**
 * Finds peers on the local network.
 */
interface LinkDiscovery {
    /**
     * Yields the fingerprints currently seen.
     */
    suspend fun macs(): List<Fingerprint>

    /**
     * The fingerprints heard lately but off the air right now.
     * Defaults to none.
     */
    suspend fun away(): Map<Fingerprint, MacAway> = emptyMap()
}
