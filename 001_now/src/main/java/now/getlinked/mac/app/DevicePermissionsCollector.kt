/*
 * Rekeys each permissions map from Fingerprint to its string value and forwards it downstream,
 * with the permission values left as they are.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.access.application.DeviceAppPermissions
import now.getlinked.link.domain.Fingerprint

class DevicePermissionsCollector(
  private val collector: FlowCollector<Map<String, DeviceAppPermissions>>,
) : FlowCollector<Map<Fingerprint, DeviceAppPermissions>> {
  override suspend fun emit(value: Map<Fingerprint, DeviceAppPermissions>) {
    // If two fingerprints have equal string values, mapKeys keeps only the later entry.
    collector.emit(value.mapKeys { (key, _) -> key.value })
  }
}
