/*
 * Takes a fingerprint and does nothing with it.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.link.domain.Fingerprint

internal object NoLookAction : (Fingerprint) -> Unit {
    override fun invoke(value: Fingerprint) = Unit
}
