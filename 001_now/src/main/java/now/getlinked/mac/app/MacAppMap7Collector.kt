/*
 * Emits the key string values of each incoming map.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

class MacAppMap7Collector(private val collector: FlowCollector<Set<String>>) : FlowCollector<Map<Fingerprint, Boolean>> {
    override suspend fun emit(value: Map<Fingerprint, Boolean>) {
        // Flags are ignored, so {A→true, B→false} emits {"A", "B"}.
        collector.emit(value.keys.mapTo(mutableSetOf()) { it.value })
    }
}
