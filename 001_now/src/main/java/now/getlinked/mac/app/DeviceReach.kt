package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Asks the cloud to connect to the device. */
internal class DeviceReach(private val app: MacApp) : suspend (Fingerprint) -> Boolean {
  /**
   * Result is the cloud's connect answer; suspends until that call returns.
   */
  override suspend fun invoke(device: Fingerprint) = app.cloud.connect(device)
}
