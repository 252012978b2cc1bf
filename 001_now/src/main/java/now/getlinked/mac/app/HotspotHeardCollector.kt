/*
 * Forwards every string the collected flow emits to the hotspot join, in order and unfiltered.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.nearby.adapters.HelperHotspotJoin

/** Passes each heard value on to [HelperHotspotJoin.heard]. */
internal class HotspotHeardCollector(
    private val join: now.getlinked.mac.nearby.adapters.HelperHotspotJoin,
) : FlowCollector<String> {
    override suspend fun emit(value: String) { join.heard(value) }
}
