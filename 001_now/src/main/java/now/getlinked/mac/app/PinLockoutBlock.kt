package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.remote.ports.LockoutBlock

/** Lockout block: stores the device's settings of its kind as not allowed. */
internal class PinLockoutBlock(
    private val macApp: MacApp,
) : LockoutBlock {
    override fun block(device: Fingerprint) {
        // Only the allowed flag changes, and the device's other settings are copied unchanged.
        macApp.settings.change(listOf(device.value), macApp.kindOf(device)) { copy(control = false) }
    }
}
