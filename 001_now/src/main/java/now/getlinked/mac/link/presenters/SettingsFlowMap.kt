/*
 * Turns an untyped settings flow into a typed one, by running each collection of upstream through
 * SettingsMapCollector.
 */
package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the settings emitted by [upstream] through [SettingsMapCollector].
 */
internal class SettingsFlowMap(private val upstream: Flow<Any?>) : Flow<Pair<Boolean, List<Any?>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, List<Any?>>>) {
        // Each collect starts a fresh upstream collection; any value that is not MacSettings fails
        // the cast and ends it.
        upstream.collect(SettingsMapCollector(collector))
    }
}
