package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareState

/**
 * Emits whether any of the shares is an Active share of this Mac's own device.
 */
class OwnedShareCollector(
    private val downstream: FlowCollector<Boolean>,
    private val cloud: MacCloud,
) : FlowCollector<List<DeviceShare>> {

    override suspend fun emit(value: List<DeviceShare>) {
        // Read on every list, so a changed fingerprint applies from the next list.
        val own = cloud.ownFingerprint()
        // While the own fingerprint is null, every list yields false.
        val hasOwned = value.any { it.state == ShareState.Active && own != null && it.device == own }
        downstream.emit(hasOwned)
    }
}
