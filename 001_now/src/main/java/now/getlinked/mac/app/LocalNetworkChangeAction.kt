/*
 * Launches, without waiting, a coroutine in the app scope that tells linkHub the local network
 * changed.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint

internal class LocalNetworkChangeAction(private val app: MacApp) : (Fingerprint) -> Unit {
    override fun invoke(fingerprint: Fingerprint) {
        app.scope.launch { app.linkHub.localNetworkChanged() }
    }
}
