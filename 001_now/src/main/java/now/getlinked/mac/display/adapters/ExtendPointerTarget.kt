/*
 * Routes pointer events to a peer's display while the peer is being extended and has a display id,
 * re-reading both sources on each call.
 */
package now.getlinked.mac.display.adapters

import now.getlinked.input.domain.InputEvent
import now.getlinked.input.ports.PointerTarget
import now.getlinked.link.domain.Fingerprint

internal class ExtendPointerTarget(
        private val extending: () -> Collection<Fingerprint>,
        private val displayIds: () -> Map<String, Int>,
        private val inject: (Int, List<InputEvent>) -> Unit,
) : PointerTarget {
    override fun accepts(peer: Fingerprint): Boolean =
            peer in extending() && displayIds()[peer.value] != null

    override fun inject(peer: Fingerprint, events: List<InputEvent>) {
        // Events for a peer with no display id are dropped.
        displayIds()[peer.value]?.let { inject.invoke(it, events) }
    }
}
