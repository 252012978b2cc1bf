package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Signal

/**
 * Receives each [Signal] delivered through [LinkSignaling].
 */
fun interface SignalHandler {
    /**
     * [peer] is the fingerprint the signal came from.
     */
    fun received(peer: Fingerprint, signal: Signal)
}
