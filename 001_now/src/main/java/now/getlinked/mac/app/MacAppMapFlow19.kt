package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.store.domain.Entitlement

/** Calls are gated on the entitlement effective at the current time. */
class MacAppMapFlow19(
    private val source: Flow<Entitlement>,
) : Flow<Boolean> {
    /**
     * The clock is only read when the source emits, so time passing on its own emits nothing.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(MacAppMapFlow19Collector(collector))
}
