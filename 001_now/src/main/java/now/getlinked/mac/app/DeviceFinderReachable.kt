package now.getlinked.mac.app

import now.getlinked.devicesharing.application.WakeableDevices
import now.getlinked.link.domain.Fingerprint

/** Whether the finder may wake a device, judged by [WakeableDevices] against the
 *  cloud's devices and shared devices. */
internal class DeviceFinderReachable(private val app: MacApp) : (Fingerprint) -> Boolean {
  /**
   * Reads the current devices and shares on each call, so answers follow cloud updates.
   */
  override fun invoke(device: Fingerprint) =
    WakeableDevices.reaches(device, app.cloud.devices.devices.value, app.cloud.deviceShares.shared.value)
}
