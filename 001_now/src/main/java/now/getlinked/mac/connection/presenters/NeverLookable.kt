/*
 * Returns false for every fingerprint, so nothing counts as lookable.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.link.domain.Fingerprint

internal object NeverLookable : (Fingerprint) -> Boolean {
    override fun invoke(value: Fingerprint) = false
}
