package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.settings.ports.MacSettings

/** Looks a peer's device name up in the current settings. */
internal class SoundDeviceName(
    private val app: MacApp,
) : (Fingerprint) -> String? {
    /**
     * The cast throws if the settings value isn't MacSettings. Unknown peers yield null.
     */
    override fun invoke(peer: Fingerprint): String? =
        (app.settings.settings.value as MacSettings).deviceNames[peer.value]
}
