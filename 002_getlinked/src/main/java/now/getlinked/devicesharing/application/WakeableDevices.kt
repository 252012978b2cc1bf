package now.getlinked.devicesharing.application

import now.getlinked.account.domain.AccountDevice
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.link.domain.Fingerprint

/**
 * The devices that can be woken: own devices marked wakeable plus shared devices that are ringable.
 */
object WakeableDevices {
    /**
     * Fingerprints of the own wakeable devices united with those of the ringable shared devices.
     */
    fun of(own: List<AccountDevice>, shared: List<DeviceShare>): Set<Fingerprint> =
        own.filterTo(mutableSetOf()) { it.wakeable }.mapTo(mutableSetOf()) { it.fingerprint } +
            SharedDeviceEntries.ringable(shared).mapTo(mutableSetOf()) { it.device }

    /**
     * Whether [device] is an own wakeable device or a ringable shared device.
     */
    fun reaches(device: Fingerprint, own: List<AccountDevice>, shared: List<DeviceShare>): Boolean =
        own.any { it.fingerprint == device && it.wakeable } || SharedDeviceEntries.ringable(shared).any { it.device == device }
}
