/*
 * Adapts a device menu action into a coroutine on app.scope that runs it inside app.peerUse.use
 * for that fingerprint, so invoke returns before the action runs.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint

internal class MacAppMenuDeviceAction(private val app: MacApp) : (Fingerprint, () -> Unit) -> Unit {

    override fun invoke(fp: Fingerprint, act: () -> Unit) {
        app.scope.launch {
            app.peerUse.use(fp) { act() }
        }
    }
}
