/*
 * Maps each device-share list from the source to one Boolean: true when any Active share's device
 * equals this Mac's fingerprint, otherwise false.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.devicesharing.domain.DeviceShare

class OwnedShareFlow(
    private val source: Flow<List<DeviceShare>>,
    private val cloud: MacCloud,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every collect starts a new collection of the source.
        source.collect(OwnedShareCollector(collector, cloud))
    }
}
