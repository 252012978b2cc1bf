package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

/** FlowCollector adapter. */
class HotspotOffersCollector<T>(private val downstream: FlowCollector<Set<String>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The source must emit Set<Fingerprint>, because only the Set type is checked here.
        val offers = value as Set<Fingerprint>
        // Fingerprints with equal values become one string in the emitted set.
        downstream.emit(offers.mapTo(mutableSetOf(), Fingerprint::value))
    }
}
