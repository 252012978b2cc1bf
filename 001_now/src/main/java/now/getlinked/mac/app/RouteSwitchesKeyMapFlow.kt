/*
 * Adapts a flow of route maps keyed by fingerprint into a flow keyed by each fingerprint's string
 * value.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute

class RouteSwitchesKeyMapFlow(private val upstream: Flow<Map<Fingerprint, LinkRoute>>) : Flow<Map<String, LinkRoute>> {
    override suspend fun collect(collector: FlowCollector<Map<String, LinkRoute>>) {
        // Each collect wraps the downstream collector, so every emitted map is re-keyed as it
        // passes, and mapKeys keeps the later entry when two fingerprints share a value.
        upstream.collect(RouteSwitchesKeyMapCollector(collector))
    }
}
