package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/** Maps the list of peers into their [Fingerprint] set. */
class HotspotAskFlow(private val source: Flow<List<LinkPeer>>) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) {
        // Each collect call collects the source again, so every collector gets its own run.
        source.collect(HotspotAskCollector(collector))
    }
}
