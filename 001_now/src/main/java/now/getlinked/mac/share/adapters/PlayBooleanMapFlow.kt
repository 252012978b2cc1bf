package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// НАЗНАЧЕНИЕ: map для Flow<Boolean>, каждое значение превращается в null.
class PlayBooleanMapFlow(private val upstream: Flow<Boolean>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // One null per upstream element, so element count matches upstream.
        upstream.collect(PlayBooleanMapCollector(collector))
    }
}
