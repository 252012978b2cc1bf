/*
 * Turns a settings flow into a keepMacAwake Boolean flow; each collect call collects upstream
 * again with a fresh KeepMacAwakeCollector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

class KeepMacAwakeFlow(
    private val upstream: Flow<MacSettings>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(KeepMacAwakeCollector(collector))
    }
}
