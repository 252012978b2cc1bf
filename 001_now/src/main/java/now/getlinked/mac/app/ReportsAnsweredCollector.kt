/*
 * Forwards the reportsAnswered flag of every MacSettings value downstream, one Boolean per value,
 * unfiltered.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

class ReportsAnsweredCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<MacSettings> {

    override suspend fun emit(value: MacSettings) {
        downstream.emit(value.reportsAnswered)
    }
}
