/*
 * Resolves a fingerprint to a nullable address string by delegating to NearbyWatch.addressOf.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.application.NearbyWatch

internal class MacAppNearbyAddressRef(private val receiver: NearbyWatch) : (Fingerprint) -> String? {

    override fun invoke(fp: Fingerprint) = receiver.addressOf(fp)

}
