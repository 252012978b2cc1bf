package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

/**
 * Re-keys a map keyed by typed [Fingerprint] by the fingerprints' string values.
 */
class DisplayBrightnessCollector(private val collector: FlowCollector<Map<String, Boolean>>) : FlowCollector<Map<Fingerprint, Boolean>> {
    override suspend fun emit(value: Map<Fingerprint, Boolean>) {
        // When two fingerprints share a string value, the entry iterated last supplies the
        // Boolean.
        collector.emit(value.mapKeys { it.key.value })
    }
}
