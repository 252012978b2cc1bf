package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Looks a peer's device name up in the current settings. */
internal class SoundDeviceName(
    private val app: MacApp,
) : (Fingerprint) -> String? {
    /**
     * Unknown peers yield null.
     */
    override fun invoke(peer: Fingerprint): String? =
        app.settings.settings.value.deviceNames[peer.value]
}
