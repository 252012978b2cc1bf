/*
 * Predicate asking the app's peerAuto component whether it wants the peer with this fingerprint.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class PeerLinksWants(private val app: MacApp) : (Fingerprint) -> Boolean {

    override fun invoke(fingerprint: Fingerprint): Boolean = app.peerAuto.wants(fingerprint)
}
