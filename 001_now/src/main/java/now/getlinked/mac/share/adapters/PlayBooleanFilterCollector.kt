/*
 * Passes each true value on to the downstream collector and drops every false one.
 */
package now.getlinked.mac.share.adapters

import kotlinx.coroutines.flow.FlowCollector

// НАЗНАЧЕНИЕ: переходник «эмитит только true».
class PlayBooleanFilterCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
    }
}
