/*
 * Builds the offline home screen state from the nearby state and the account's devices. It returns
 * null when there is no nearby state, so the devices are only mapped once a nearby state exists.
 */
package now.getlinked.mac.app

import now.getlinked.account.domain.AccountDevice
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_tv
import now.getlinked.mac.nearby.adapters.MacWiredNetwork
import now.getlinked.offline.domain.OfflineNearby
import now.getlinked.offline.ui.OfflineDevice
import now.getlinked.offline.ui.OfflineHomeUiState

class MacAppNearbyHomeState {

    suspend operator fun invoke(near: OfflineNearby?, devices: List<AccountDevice>): OfflineHomeUiState? {
        if (near == null) return null
        // Devices are keyed by fingerprint string, so a repeated fingerprint keeps the last
        // device; tv devices get ic_tv, others ic_device; hotspot is true when onEthernet() is
        // false, and leavesWifi is always true.
        return OfflineHomeUiState(
            nearby = near,
            devices = devices.associate { d -> d.fingerprint.value to OfflineDevice(d.fingerprint.value, d.name, if (d.tv) Res.drawable.ic_tv else Res.drawable.ic_device) },
            hotspot = !MacWiredNetwork.onEthernet(),
            leavesWifi = true,
        )
    }
}
