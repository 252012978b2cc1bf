/*
 * Reduces each list of terminal rows to the fingerprints of the attached devices and forwards that
 * set downstream.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

class AttachedFingerprintCollector(
    private val downstream: FlowCollector<Set<Fingerprint>>,
) : FlowCollector<List<now.getlinked.terminal.application.MacTerminalRow>> {
    override suspend fun emit(value: List<now.getlinked.terminal.application.MacTerminalRow>) {
        // linkedSetOf keeps row order and drops duplicate devices.
        downstream.emit(value.filter { it.attached }.mapTo(linkedSetOf()) { it.device })
    }
}
