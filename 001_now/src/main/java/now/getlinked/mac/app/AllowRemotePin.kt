/*
 * Callback that takes a device fingerprint and lets that device connect without a PIN.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.launch

import now.getlinked.link.domain.Fingerprint

internal class AllowRemotePin(private val macApp: MacApp) : (Fingerprint) -> Unit {
    override fun invoke(fingerprint: Fingerprint) {
        allowPin(fingerprint)
    }

    private fun allowPin(device: Fingerprint) {
        // Launches on the app scope, so the caller returns before allowWithoutPin finishes.
        macApp.scope.launch {
            macApp.allowWithoutPin(device)
        }
    }
}
