package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.stats.domain.DeviceStats

/** Emits one device's stats from [source] (a map keyed by device), or null when it has no entry. */
internal class PicturePanelStatsFlow(
    private val source: Flow<Map<String, DeviceStats?>>,
    private val peer: String,
) : Flow<DeviceStats?> {
    /**
     * Every source emission yields one value, so changes to other devices repeat this device's
     * stats.
     */
    override suspend fun collect(collector: FlowCollector<DeviceStats?>) =
        source.collect(PicturePanelStatsCollector<Map<String, DeviceStats?>>(collector, peer))
}
