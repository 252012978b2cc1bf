package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint

/** Port that wakes a sleeping [device].
 *
 *  @return true when a wake was sent. */
fun interface PeerWake {
    /**
     * False means no wake went out, so the device may still sleep.
     */
    fun wake(device: Fingerprint): Boolean
}
