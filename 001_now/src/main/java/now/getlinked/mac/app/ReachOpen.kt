/*
 * Suspends while the peer links open a link to the fingerprint, then returns their reach result
 * unchanged.
 */
package now.getlinked.mac.app

import now.getlinked.link.application.PeerLinks
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.Reach

internal class ReachOpen(
    private val receiver: PeerLinks,
) : suspend (Fingerprint) -> Reach<LinkLease> {
    override suspend fun invoke(fingerprint: Fingerprint): Reach<LinkLease> = receiver.open(fingerprint)
}
