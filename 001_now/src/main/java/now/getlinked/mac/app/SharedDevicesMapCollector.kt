package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkedPeer

/** Reduces the link's peer list to the set of connected peers' fingerprints. */
internal class SharedDevicesMapCollector<T : List<LinkedPeer>>(
    private val downstream: FlowCollector<Set<Fingerprint>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val peers = value
        // Disconnected peers drop out, duplicate fingerprints collapse into one entry, and an
        // empty list emits an empty set.
        val connected = peers
            .filter { it.connected }
            .mapTo(mutableSetOf<Fingerprint>()) { it.peer.fingerprint }
        downstream.emit(connected)
    }
}
