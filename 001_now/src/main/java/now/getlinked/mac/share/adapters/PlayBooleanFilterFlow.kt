/*
 * Exposes an upstream Boolean flow with its false values removed, by wrapping each collector in
 * PlayBooleanFilterCollector.
 */
package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// =====================================================================
// =====================  Boolean (Flow<Boolean>) =====================
// =====================================================================

// НАЗНАЧЕНИЕ: фильтровать Flow<Boolean> по истине.
class PlayBooleanFilterFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect re-runs upstream collection, so a cold upstream restarts for every
        // collector.
        upstream.collect(PlayBooleanFilterCollector(collector))
    }
}
