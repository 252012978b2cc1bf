/*
 * Turns a flow of lists into a flow of booleans, true for each non-empty list, by wrapping every
 * collector in SyncPermissionsMapCollector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncPermissionsMappedFlow(
    private val upstream: Flow<List<*>>,
) : Flow<Boolean> {

    /**
     * Each call starts its own upstream collection, so nothing upstream runs until collected.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(SyncPermissionsMapCollector(collector))
}
