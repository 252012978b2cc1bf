/*
 * Supplier that asks the app for its own fingerprint on every call.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class OwnFingerprintProvider(private val app: MacApp) : () -> Fingerprint {
    override fun invoke(): Fingerprint = app.ownFingerprint()
}
