package now.getlinked.mac.app

import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.link.domain.Fingerprint

/** The display orientation set for a device. */
class OrientationOf(private val app: MacApp) : (Fingerprint) -> DisplayOrientation {
    /**
     * Looked up on every call, so later changes are seen.
     */
    override fun invoke(fingerprint: Fingerprint) = app.deviceSettingsOf(fingerprint).orientation
}
