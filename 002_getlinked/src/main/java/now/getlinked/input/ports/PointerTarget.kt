package now.getlinked.input.ports

import now.getlinked.input.domain.InputEvent

interface PointerTarget {

    /**
     * Check accepts for a peer before calling inject with its events.
     */
    fun accepts(peer: String): Boolean

    fun inject(peer: String, events: List<InputEvent>)
}
