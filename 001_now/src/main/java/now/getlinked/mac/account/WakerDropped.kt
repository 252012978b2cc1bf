/*
 * Forwards each dropped device fingerprint to cloud.comingBack.dropped and returns Unit.
 */
package now.getlinked.mac.account

import now.getlinked.link.domain.Fingerprint

internal class WakerDropped(
  private val cloud: MacCloud,
) : (Fingerprint) -> Unit {
  override fun invoke(device: Fingerprint) = cloud.comingBack.dropped(device)
}
