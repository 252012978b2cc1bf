package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.access.application.DeviceAppPermissions
import now.getlinked.link.domain.Fingerprint

/**
 * Same rekeying as FeaturesAccessFlow, but permissions pass through unchanged; one output per
 * upstream map.
 */
class DevicePermissionsFlow(
  private val upstream: Flow<Map<Fingerprint, DeviceAppPermissions>>,
) : Flow<Map<String, DeviceAppPermissions>> {
  override suspend fun collect(
    collector: FlowCollector<Map<String, DeviceAppPermissions>>,
  ) {
    upstream.collect(DevicePermissionsCollector(collector))
  }
}
