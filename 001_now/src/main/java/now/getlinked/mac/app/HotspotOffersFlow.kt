package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

/** Reduces the offered [Fingerprint] set to its fingerprint strings. */
class HotspotOffersFlow(private val source: Flow<Set<Fingerprint>>) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Each collect call collects the source anew, and every emitted set is mapped separately.
        source.collect(HotspotOffersCollector(collector))
    }
}
