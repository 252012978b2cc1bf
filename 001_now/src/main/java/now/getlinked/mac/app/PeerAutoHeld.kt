/*
 * Predicate that reports whether the offer gate holds the given fingerprint, answering directly
 * from OfferGate.isHeld.
 */
package now.getlinked.mac.app

import now.getlinked.link.application.OfferGate
import now.getlinked.link.domain.Fingerprint

internal class PeerAutoHeld(private val gate: OfferGate) : (Fingerprint) -> Boolean {

    override fun invoke(fingerprint: Fingerprint): Boolean = gate.isHeld(fingerprint)
}
