/*
 * Turns each remote-pins state into the key set of its locked map, one emission per upstream
 * value, with no deduplication.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.link.domain.Fingerprint
import now.getlinked.remote.application.RemotePins

class LockedFingerprintsFlow(private val upstream: Flow<RemotePins.State>) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) = upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<Set<Fingerprint>>) : FlowCollector<RemotePins.State> {
        override suspend fun emit(value: RemotePins.State) {
            // Values of the locked map are dropped here.
            downstream.emit(value.locked.keys)
        }
    }
}
