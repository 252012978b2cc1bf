package now.getlinked.mac.app

import now.getlinked.nearby.application.NearbyWatch

/**
 * Offline-Nearby runtime — asks the nearby watch for a rescan.
 */
internal class OfflineNearbyRescan(
    private val watch: NearbyWatch,
) : () -> Unit {
    /**
     * Not suspending: the rescan is requested and no result comes back.
     */
    override fun invoke() {
        watch.rescan()
    }
}
