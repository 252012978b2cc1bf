package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/**
 * Runs in the caller without launching anything on the app scope.
 */
internal class ForgetRemotePin(private val macApp: MacApp) : (Fingerprint?) -> Unit {
    override fun invoke(device: Fingerprint?) {
        forgetPin(device)
    }

    // A null device forgets the pins of all devices.
    private fun forgetPin(device: Fingerprint?) {
        if (device == null) {
            macApp.remotePins.forgetAll()
        } else {
            macApp.remotePins.forget(device)
        }
    }
}
