/*
 * Forwards, for each incoming row list, whether any row is attached; an empty list emits false.
 */
package now.getlinked.terminal.application

import kotlinx.coroutines.flow.FlowCollector

internal class AttachedFlowCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<MacTerminalRow>> {
    override suspend fun emit(value: List<MacTerminalRow>) {
        collector.emit(value.any { it.attached })
    }
}
