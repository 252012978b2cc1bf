package now.getlinked.share.ports

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease

/** Open a fresh stream on an existing session, to the remote with this fingerprint. */
interface LinkReach {
    /**
     * Null when no stream could be opened to that fingerprint.
     */
    suspend fun open(to: Fingerprint): LinkLease?
}
