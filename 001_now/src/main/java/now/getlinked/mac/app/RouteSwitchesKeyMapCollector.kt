package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute

// Re-keys each route map by the raw fingerprint value before passing it on.
class RouteSwitchesKeyMapCollector(private val downstream: FlowCollector<Map<String, LinkRoute>>) : FlowCollector<Map<Fingerprint, LinkRoute>> {
    override suspend fun emit(value: Map<Fingerprint, LinkRoute>) {
        // If two keys unwrap to the same string, mapKeys keeps the later entry's route.
        downstream.emit(value.mapKeys { it.key.value })
    }
}
