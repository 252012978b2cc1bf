/*
 * Starts a cloud connection to a fingerprint in the app's scope and returns without waiting for
 * it.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.launch

import now.getlinked.link.domain.Fingerprint

internal class ReachConnect(
    private val app: MacApp,
) : (Fingerprint) -> Unit {
    override fun invoke(fingerprint: Fingerprint) {
        app.scope.launch { app.cloud.connect(fingerprint) }
    }
}
