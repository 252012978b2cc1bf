package now.getlinked.nearby.application

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

/**
 * Relays the keys of each emitted map as a [Set].
 *
 * @property downstream The collector receiving the derived [Set] of [Fingerprint]s.
 */
public class PeerKeysCollector(
    private val downstream: FlowCollector<Set<Fingerprint>>,
) : FlowCollector<Map<Fingerprint, *>> {
    override suspend fun emit(value: Map<Fingerprint, *>) {
        // Every map yields exactly one set, and an empty map yields an empty set.
        downstream.emit(value.keys)
    }
}
