package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.stats.domain.DeviceStats

/** Projects the stats map to the selected device's own entry. */
internal class PicturePanelStatsCollector<T>(
    private val downstream: FlowCollector<DeviceStats?>,
    private val peer: String,
) : FlowCollector<Map<String, DeviceStats?>> {
    /**
     * Keys are plain strings here, and a missing entry and a null value both emit null.
     */
    override suspend fun emit(value: Map<String, DeviceStats?>) = downstream.emit(value[peer])
}
