/*
 * Turns each emitted fingerprint set into the set of their string values for the wrapped
 * collector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

/** FlowCollector adapter. */
class HotspotOffersCollector(private val downstream: FlowCollector<Set<String>>) : FlowCollector<Set<Fingerprint>> {
    override suspend fun emit(value: Set<Fingerprint>) {
        downstream.emit(value.mapTo(mutableSetOf(), Fingerprint::value))
    }
}
