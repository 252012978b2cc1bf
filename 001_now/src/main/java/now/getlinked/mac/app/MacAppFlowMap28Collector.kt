/*
 * Forwards each received value's browseFiles flag, casting the value to MacSettings first.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

class MacAppFlowMap28Collector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not MacSettings throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val it = value as MacSettings
        downstream.emit(it.browseFiles)
    }
}
