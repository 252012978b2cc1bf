/*
 * Forwards the keepMacAwake flag of every MacSettings value downstream, including repeats of an
 * unchanged value.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

class KeepMacAwakeCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<MacSettings> {

    override suspend fun emit(value: MacSettings) {
        downstream.emit(value.keepMacAwake)
    }
}
