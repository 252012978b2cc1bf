/*
 * Predicate that is true for fingerprints the app's cloud offers do not hold.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class NotHeldFilter(private val app: MacApp) : (Fingerprint) -> Boolean {
    override fun invoke(fingerprint: Fingerprint): Boolean = !app.cloud.offers.isHeld(fingerprint)
}
