/*
 * Builds a flow of shared-peer targets from a flow of device share lists; each collect wraps the
 * downstream collector in a SharedFileTargetsCollector with the stored targets, so each upstream
 * list yields one downstream list.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.devicesharing.application.SharedFileTargets
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.share.domain.ShareTargets

class SharedFileTargetsFlow(
  private val upstream: Flow<List<DeviceShare>>,
  private val targets: SharedFileTargets,
) : Flow<List<ShareTargets.SharedPeer>> {
  override suspend fun collect(
    collector: FlowCollector<List<ShareTargets.SharedPeer>>,
  ) {
    upstream.collect(SharedFileTargetsCollector(collector, targets))
  }
}
