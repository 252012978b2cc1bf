/*
 * Function object that returns the link hub's current fingerprint, or null when the hub has none.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class PeerAttemptsFingerprint(private val app: MacApp) : () -> Fingerprint? {

    override fun invoke(): Fingerprint? = app.linkHub.fingerprint
}
