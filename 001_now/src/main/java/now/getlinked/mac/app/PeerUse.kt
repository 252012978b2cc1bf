/*
 * Resolves a device fingerprint to a LinkLease by switching to the app's linkThread context and
 * running a new PeerUseLookup there for each call.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.withContext

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.Reach

internal class PeerUse(private val app: MacApp) : suspend (Fingerprint) -> Reach<LinkLease> {

    override suspend fun invoke(device: Fingerprint): Reach<LinkLease> =
        withContext(app.linkThread) { PeerUseLookup(app)(device) }
}
