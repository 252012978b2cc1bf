package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Whether a peer is kept at full brightness under the current settings. */
class FullBrightnessFor(private val app: MacApp) : (Fingerprint) -> Boolean {
    /**
     * Reads the settings as they are now, so calls may differ.
     */
    override fun invoke(fingerprint: Fingerprint) = app.alwaysFullBrightness(app.settings.settings.value, fingerprint)
}
