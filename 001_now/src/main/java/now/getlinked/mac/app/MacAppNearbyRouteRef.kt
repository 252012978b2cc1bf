/*
 * Tells app.peerLinks that a better route to the given device has come, always passing
 * LinkRoute.Nearby.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute

internal class MacAppNearbyRouteRef(private val app: MacApp) : (Fingerprint) -> Unit {
    override fun invoke(device: Fingerprint) {
        app.peerLinks.betterRouteCame(device, LinkRoute.Nearby)
    }
}
