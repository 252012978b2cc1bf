/*
 * Closes a peer link through MacLinkService, passing the peer's fingerprint and a free-text reason
 * straight through and returning Unit.
 */
package now.getlinked.mac.app

import now.getlinked.link.application.MacLinkService
import now.getlinked.link.domain.Fingerprint

internal class PeerLinksClose(private val service: MacLinkService) : (Fingerprint, String) -> Unit {

    override fun invoke(fingerprint: Fingerprint, reason: String) = service.close(fingerprint, reason)
}
