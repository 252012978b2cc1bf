package now.getlinked.find.ports

import now.getlinked.find.domain.RingReport
import now.getlinked.link.domain.Fingerprint

/** How a ring is requested for a target device and stopped again. */
interface RingRequests {
    /** Requests a ring for [device]; returns the ring's id. */
    suspend fun ring(device: Fingerprint, id: String): String?

    /** Stops the ring [id] on [device]; true when accepted. */
    suspend fun stop(device: Fingerprint, id: String): Boolean

    /** The latest ring report for [device]; null when there is none. */
    suspend fun report(device: Fingerprint): RingReport?
}
