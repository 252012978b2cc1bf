package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Whether the Mac may control this phone. */
class MacControlsPhoneFor(private val app: MacApp) : (Fingerprint) -> Boolean {
    /**
     * Read from the dnd settings of this fingerprint, not device settings.
     */
    override fun invoke(fingerprint: Fingerprint) = app.dnd.settingsOf(fingerprint).macControlsPhone
}
