/*
 * Returns false for every fingerprint it is given.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.link.domain.Fingerprint

internal object NeverTv : (Fingerprint) -> Boolean {
    override fun invoke(value: Fingerprint) = false
}
