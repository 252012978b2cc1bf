package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

class ReportsAnsweredCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Throws ClassCastException if a non-MacSettings value reaches this generic collector.
        @Suppress("UNCHECKED_CAST")
        val it = value as MacSettings
        downstream.emit(it.reportsAnswered)
    }
}
