/*
 * Narrows a Boolean flow to its true values by collecting upstream through ActiveFilterCollector.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveFilterFlow(private val upstream : Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect( ActiveFilterCollector( collector ) )
    }
}
