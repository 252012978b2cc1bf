package now.getlinked.mac.app

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.link.domain.Fingerprint

/** Asks a peer for Do Not Disturb access through the link's access seam. */
internal class SoundAskDoNotDisturb(
    private val app: MacApp,
) : (Fingerprint) -> Unit {
    override fun invoke(peer: Fingerprint) {
        // The feature is always DoNotDisturb, and only the peer varies per call.
        app.link.access.ask(peer, DeviceFeature.DoNotDisturb)
    }
}
