/*
 * Returns the link hub's current fingerprint, which may be null, reading it again on each call.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class PeerAutoFingerprint(private val app: MacApp) : () -> Fingerprint? {

    override fun invoke(): Fingerprint? = app.linkHub.fingerprint
}
