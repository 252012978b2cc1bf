/*
 * Reacts to every emitted pin-state pair by asking the host to tell its availability to all; the
 * pair's contents are not read.
 */
package now.getlinked.terminal.application

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

internal class AvailabilityChangeCollector(
    private val host: MacTerminalHost
) : FlowCollector<Pair<Boolean, Set<Fingerprint>>> {
    override suspend fun emit(value: Pair<Boolean, Set<Fingerprint>>) {
        host.tellAvailabilityToAll()
    }
}
