package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Signal

/**
 * Delivers a destination-addressed [Signal] to an MAC.
 */
interface LinkSignaling {
    fun send(to: Fingerprint, signal: Signal): Boolean
    /**
     * Registers [handler] for incoming signals until the returned registration is cancelled.
     */
    fun receive(handler: SignalHandler): LinkRegistration
}
