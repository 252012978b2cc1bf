package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare

/** Loads the shared device shares from the records. */
internal class SharedShares(private val owner: DeviceShares) {
    /**
     * Reads the records on each call, so two loads may return different lists.
     */
    suspend fun load(): List<DeviceShare> = owner.records.shared()
}
