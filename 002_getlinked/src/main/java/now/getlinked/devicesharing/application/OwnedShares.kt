package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare

/** Loads the owned device shares from the records. */
internal class OwnedShares(private val owner: DeviceShares) {
    /**
     * Reads the records on each call; a records failure reaches the caller.
     */
    suspend fun load(): List<DeviceShare> = owner.records.owned()
}
