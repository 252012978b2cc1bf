/*
 * Projects each choose-devices UI state onto its devices field, forwarding one value per upstream
 * emission.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.store.ui.ChooseDevicesUiState
import now.getlinked.store.ui.YourDevices

class YourDevicesFlow(private val upstream: Flow<ChooseDevicesUiState>) : Flow<YourDevices?> {
    override suspend fun collect(collector: FlowCollector<YourDevices?>) = upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<YourDevices?>) : FlowCollector<ChooseDevicesUiState> {
        override suspend fun emit(value: ChooseDevicesUiState) {
            // Any value of devices is forwarded as is, with no filtering or repeat suppression.
            downstream.emit(value.devices)
        }
    }
}
