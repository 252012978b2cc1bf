/*
 * Presents maps keyed by fingerprint as maps keyed by each fingerprint's string value.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

class DisplayBrightnessFlow(private val upstream: Flow<Map<Fingerprint, Boolean>>) : Flow<Map<String, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Boolean>>) {
        // Every collect call starts a new upstream collection and wraps the collector to re-key
        // each map.
        upstream.collect(DisplayBrightnessCollector(collector))
    }
}
