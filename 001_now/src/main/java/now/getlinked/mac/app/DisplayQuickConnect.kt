/*
 * Starts a quick connect on the app's connection, keyed by the fingerprint's raw value.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Quick-connects to the given device. */
class DisplayQuickConnect(private val app: MacApp) : (Fingerprint) -> Unit {
    override fun invoke(fingerprint: Fingerprint) = app.connection.quickConnect(fingerprint.value)
}
