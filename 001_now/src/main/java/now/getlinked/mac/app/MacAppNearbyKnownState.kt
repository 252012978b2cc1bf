/*
 * Combines the account's devices and shared devices with the app's own fingerprint into a list of
 * known nearby devices.
 */
package now.getlinked.mac.app

import now.getlinked.account.domain.AccountDevice
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.nearby.domain.NearbyKnown
import now.getlinked.nearby.domain.NearbyKnownDevices

class MacAppNearbyKnownState(private val app: MacApp) {

    /**
     * An empty list is always passed as the fourth argument to NearbyKnownDevices.of.
     */
    suspend operator fun invoke(devices: List<AccountDevice>, shared: List<DeviceShare>): List<NearbyKnown> =
        NearbyKnownDevices.of(app.ownFingerprint(), devices, shared, emptyList())
}
