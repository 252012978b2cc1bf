/*
 * Supplies the app's own fingerprint, calling app.ownFingerprint() on every invoke.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class MacAppNearbyMessengerOwnRef(private val app: MacApp) : () -> Fingerprint {
    override fun invoke() = app.ownFingerprint()
}
