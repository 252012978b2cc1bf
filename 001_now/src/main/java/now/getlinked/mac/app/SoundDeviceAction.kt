package now.getlinked.mac.app

import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint

/**
 * Runs [act] on the app scope through the app's peer use of the target peer.
 */
@Suppress("ImplicitBuiltinDeclaration")
class SoundDeviceAction(private val app: MacApp) : (Fingerprint, () -> Unit) -> Unit {
    /**
     * Returns as soon as the coroutine is launched; act runs later, inside the peerUse block.
     */
    override operator fun invoke(target: Fingerprint, act: () -> Unit) {
        app.scope.launch { app.peerUse.use(target) { act() } }
    }
}
