/*
 * For each entitlement, forwards whether atOrFree at the wall-clock time of that emission allows
 * Calls; the clock is read anew on every emission.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement

class MacAppMapFlow19Collector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Entitlement> {
    override suspend fun emit(value: Entitlement) =
        downstream.emit(value.atOrFree(System.currentTimeMillis()).allows(Capability.Calls))
}
