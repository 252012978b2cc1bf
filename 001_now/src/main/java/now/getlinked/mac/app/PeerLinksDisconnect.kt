/*
 * Disconnects the peer with the given fingerprint through the account-side MacCloud, exposed as a
 * plain (Fingerprint) -> Unit function.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.account.MacCloud

internal class PeerLinksDisconnect(private val cloud: MacCloud) : (Fingerprint) -> Unit {

    override fun invoke(fingerprint: Fingerprint) = cloud.disconnect(fingerprint)
}
