/*
 * Turns each entitlement into a boolean, true when it allows the ManyDevices capability, and emits
 * it to the wrapped collector.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement

internal class ManyDevicesCollector(
  private val collector: FlowCollector<Boolean>,
) : FlowCollector<Entitlement> {
  override suspend fun emit(value: Entitlement) {
    collector.emit(value.allows(Capability.ManyDevices))
  }
}
