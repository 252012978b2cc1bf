/*
 * Converts each list of device shares into shared-peer targets through SharedFileTargets.of and
 * emits the result downstream; the same targets object serves every emission.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.devicesharing.application.SharedFileTargets
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.share.domain.ShareTargets

class SharedFileTargetsCollector(
  private val collector: FlowCollector<List<ShareTargets.SharedPeer>>,
  private val targets: SharedFileTargets,
) : FlowCollector<List<DeviceShare>> {
  override suspend fun emit(value: List<DeviceShare>) {
    collector.emit(targets.of(value))
  }
}
