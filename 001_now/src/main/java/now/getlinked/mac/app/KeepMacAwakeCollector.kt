package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

class KeepMacAwakeCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Cast fails with ClassCastException when the upstream element is not MacSettings.
        @Suppress("UNCHECKED_CAST")
        val it = value as MacSettings
        downstream.emit(it.keepMacAwake)
    }
}
