package now.getlinked.mac.app

import now.getlinked.account.domain.AccountDevice
import now.getlinked.devicesharing.application.WakeableDevices
import now.getlinked.devicesharing.domain.DeviceShare

/** Fingerprints of the devices that can be woken, from own and shared devices. */
suspend fun wakeableDeviceIds(own: List<AccountDevice>, shared: List<DeviceShare>): Set<String> =
    WakeableDevices.of(own, shared).map { it.value }.toSet()
