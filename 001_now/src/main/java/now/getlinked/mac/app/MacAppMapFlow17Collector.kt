/*
 * Maps each entitlement to a Boolean and forwards it: true when ManyDevices is not allowed, false
 * when it is.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement

class MacAppMapFlow17Collector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Entitlement> {
    override suspend fun emit(value: Entitlement) = downstream.emit(!value.allows(Capability.ManyDevices))
}
