/*
 * Rebuilds a ShareBlocks value from each map of fingerprint to per-feature access states, pairing
 * that map with the MacApp passed in. Each collect call starts its own upstream collection, and
 * every upstream map yields exactly one downstream emission.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.access.application.FeatureAccessState
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.devicesharing.ui.ShareBlocks
import now.getlinked.link.domain.Fingerprint

class ShareBlocksFlow(
    private val upstream: Flow<Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>>,
    private val app: MacApp
) : Flow<ShareBlocks> {
    override suspend fun collect(collector: FlowCollector<ShareBlocks>) =
        upstream.collect(Collector(downstream = collector, app = app))

    private class Collector(
        private val downstream: FlowCollector<ShareBlocks>,
        private val app: MacApp
    ) : FlowCollector<Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>> {
        // A new ShareBlocks is built for every map, so each emitted value reflects only the map
        // that triggered it.
        override suspend fun emit(value: Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>) {
            // Both callbacks are MacApp's share-block lambdas bound to the current states map
            val blocks = ShareBlocks(
                ShareBlockLookup(value, app),
                ShareBlockAsk(value, app)
            )
            downstream.emit(value = blocks)
        }
    }
}
