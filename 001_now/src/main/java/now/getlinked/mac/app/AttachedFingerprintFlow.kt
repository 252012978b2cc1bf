/*
 * Each collect call starts a fresh collection of the upstream row flow and maps every emitted list
 * to attached fingerprints through AttachedFingerprintCollector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

class AttachedFingerprintFlow(
    private val upstream: Flow<List<now.getlinked.terminal.application.MacTerminalRow>>,
) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) {
        upstream.collect(AttachedFingerprintCollector(collector))
    }
}
