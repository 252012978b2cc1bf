/*
 * Port that decides whether a peer fingerprint is accepted and injects that peer's events.
 */
package now.getlinked.input.ports

import now.getlinked.input.domain.InputEvent
import now.getlinked.link.domain.Fingerprint

interface PointerTarget {

    fun accepts(peer: Fingerprint): Boolean

    fun inject(peer: Fingerprint, events: List<InputEvent>)
}
