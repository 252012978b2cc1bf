/*
 * Saves a picked display orientation into one device's settings.
 */
package now.getlinked.mac.app

import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.link.domain.Fingerprint

/** Stores a new display orientation for a device. */
class PickedOrientationSaver(private val app: MacApp) : (Fingerprint, DisplayOrientation) -> Unit {
    override fun invoke(fingerprint: Fingerprint, orientation: DisplayOrientation) {
        // Only orientation is replaced in the copied settings, for the one device whose kind comes
        // from kindOf.
        app.settings.change(listOf(fingerprint.value), app.kindOf(fingerprint)) { copy(orientation = orientation) }
    }
}
