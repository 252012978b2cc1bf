/*
 * Projects each Mac settings value into a pair of its showInFinder flag and its device-name map.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

internal class StartLinkDevicesFlow(
    private val upstream: Flow<MacSettings>,
) : Flow<Pair<Boolean, Map<String, String>>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<Boolean, Map<String, String>>>,
    ) {
        // One pair per upstream value with no deduplication; startLinkPeerNames reads only the map
        // half of this pair.
        upstream.collect { collector.emit(it.showInFinder to it.deviceNames) }
    }
}
