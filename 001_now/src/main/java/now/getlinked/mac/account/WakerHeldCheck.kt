/*
 * True when the cloud is off, the device's offer is held, or a listed device with that fingerprint
 * is signed out.
 */
package now.getlinked.mac.account

import now.getlinked.link.domain.Fingerprint

internal class WakerHeldCheck(
  private val cloud: MacCloud,
) : (Fingerprint) -> Boolean {
  override fun invoke(device: Fingerprint): Boolean =
    cloud.off || cloud.offers.isHeld(device) ||
      cloud.devices.devices.value.any { it.fingerprint == device && it.signedOut }
}
