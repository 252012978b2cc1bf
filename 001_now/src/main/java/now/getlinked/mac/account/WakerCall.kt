/*
 * Calls a device, passing whether its offer continues; a continuing offer is marked asked first,
 * the nearby call always follows, and the signaling result is returned.
 */
package now.getlinked.mac.account

import now.getlinked.link.domain.Fingerprint

internal class WakerCall(
  private val cloud: MacCloud,
) : (Fingerprint) -> Boolean {
  override fun invoke(device: Fingerprint): Boolean {
    val theirs = cloud.offers.continues(device)
    if (theirs) cloud.offers.asked(device)
    val called = cloud.signaling.call(device, theirs)
    cloud.nearbyCall(device, theirs)
    return called
  }
}
