/*
 * Exposes MacApp.nearbyUnreached as a single-argument function over fingerprints.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class MacAppNearbyUnreachedRef(private val receiver: MacApp) : (Fingerprint) -> Unit {

    override fun invoke(fp: Fingerprint) = receiver.nearbyUnreached(fp)

}
