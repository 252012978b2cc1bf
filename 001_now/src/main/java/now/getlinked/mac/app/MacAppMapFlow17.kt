/*
 * Emits one Boolean per upstream entitlement through MacAppMapFlow17Collector, and nothing runs
 * until collect is called.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.store.domain.Entitlement

class MacAppMapFlow17(
    private val source: Flow<Entitlement>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(MacAppMapFlow17Collector(collector))
}
