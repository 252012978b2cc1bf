/*
 * Suspends while app.cloud.nearby runs for one device and returns nothing to the caller.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class MacAppNearbyFetch(private val app: MacApp) {

    suspend operator fun invoke(device: Fingerprint) {
        app.cloud.nearby(device)
    }
}
