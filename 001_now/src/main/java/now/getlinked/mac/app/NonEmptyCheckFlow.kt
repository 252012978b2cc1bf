/*
 * Turns a flow of string sets into one boolean per set, true when that set is non-empty, by
 * collecting the upstream through NonEmptyCheckCollector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyCheckFlow(
    private val upstream: Flow<Set<String>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NonEmptyCheckCollector(collector))
    }
}
