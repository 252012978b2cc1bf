/*
 * Maps each pin state from the source flow to a single boolean.
 */
package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.remote.application.RemotePins

// True while any pin is locked or remembered.
internal class PinClockMap(private val source: Flow<RemotePins.State>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream state without deduplication, so equal values repeat.
        source.collect { collector.emit(it.locked.isNotEmpty() || it.remembered.isNotEmpty()) }
    }
}
