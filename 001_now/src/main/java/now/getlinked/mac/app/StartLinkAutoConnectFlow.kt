/*
 * Turns a stream of Mac settings into a stream of their autoConnect flags.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

internal class StartLinkAutoConnectFlow(
    private val upstream: Flow<MacSettings>,
) : Flow<Boolean> {
    /**
     * Each collect re-collects upstream and emits one flag per settings value, repeats included.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { collector.emit(it.autoConnect) }
    }
}
