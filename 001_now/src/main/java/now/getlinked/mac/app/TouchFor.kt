package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Whether touch is enabled for a device. */
class TouchFor(private val app: MacApp) : (Fingerprint) -> Boolean {
    /**
     * Read from the device settings on each call, not kept here.
     */
    override fun invoke(fingerprint: Fingerprint) = app.deviceSettingsOf(fingerprint).touch
}
