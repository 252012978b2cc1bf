/*
 * Runs the given action right away and ignores the fingerprint passed with it.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.link.domain.Fingerprint

internal object FingerprintActionRunner : (Fingerprint, () -> Unit) -> Unit {
    override fun invoke(
        value: Fingerprint,
        act: () -> Unit,
    ) = act()
}
