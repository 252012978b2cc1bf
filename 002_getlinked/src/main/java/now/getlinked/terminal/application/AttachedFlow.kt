/*
 * Turns each emitted list of terminal rows into one Boolean, true when any row is attached.
 */
package now.getlinked.terminal.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AttachedFlow(
    private val flow: Flow<List<MacTerminalRow>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AttachedFlowCollector(collector))
    }
}
