package now.getlinked.nearby.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

/**
 * Maps an upstream flow of fingerprint-keyed maps to a flow of key sets.
 *
 * @property upstream The source flow to consume.
 */
public class PeerKeysFlow(
    private val upstream: Flow<Map<Fingerprint, *>>,
) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) {
        // Each collection starts its own upstream collection with a new wrapper, and nothing is
        // shared between collectors.
        upstream.collect(PeerKeysCollector(collector))
    }
}
