/*
 * Reduces each fingerprint-to-flag map to the string values of its keys.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

class MacAppMap7(private val upstream: Flow<Map<Fingerprint, Boolean>>) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Each collect starts its own upstream collection through a new adapter.
        upstream.collect(MacAppMap7Collector(collector))
    }
}
