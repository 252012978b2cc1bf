package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.devicesharing.domain.DeviceShare

/**
 * Reports each emitted list of device shares to [MacApp.alwaysAccepted], with an empty first list.
 */
internal class MacAppSharesCollector(private val app: MacApp) : FlowCollector<List<DeviceShare>> {
    override suspend fun emit(value: List<DeviceShare>) {
        // Each emission is reported on its own; no earlier list is kept between calls.
        app.alwaysAccepted.sharesNow(emptyList(), value)
    }
}
