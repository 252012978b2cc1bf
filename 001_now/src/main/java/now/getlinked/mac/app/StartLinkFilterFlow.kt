/*
 * Passes through only the true values of a Boolean stream.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StartLinkFilterFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            // Only true reaches emit, so upstream true, false, true yields true, true.
            if (it) collector.emit(it)
        }
    }
}
