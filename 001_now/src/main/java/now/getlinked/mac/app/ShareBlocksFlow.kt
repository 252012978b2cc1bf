package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.devicesharing.ui.ShareBlocks

class ShareBlocksFlow(
    private val upstream: Flow<Map<*, *>>,
    private val app: MacApp
) : Flow<ShareBlocks> {
    /**
     * Every collect gets its own Collector bound to the same app.
     */
    override suspend fun collect(collector: FlowCollector<ShareBlocks>) =
        upstream.collect(Collector(downstream = collector, app = app))

    private class Collector(
        private val downstream: FlowCollector<ShareBlocks>,
        private val app: MacApp
    ) : FlowCollector<Map<*, *>> {
        // Builds a new ShareBlocks for every map, even one equal to the last, so downstream gets
        // exactly one value per upstream value.
        override suspend fun emit(value: Map<*, *>) {
            // Both callbacks are MacApp's share-block lambdas bound to the current states map
            val blocks = ShareBlocks(
                `MacApp$shareBlocks$1$1`(value, app),
                `MacApp$shareBlocks$1$2`(value, app)
            )
            downstream.emit(value = blocks)
        }
    }
}
