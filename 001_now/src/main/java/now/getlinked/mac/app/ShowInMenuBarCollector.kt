package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

class ShowInMenuBarCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emits one Boolean per settings value, including repeats of the same flag.
        downstream.emit((value as MacSettings).showInMenuBar)
    }
}
