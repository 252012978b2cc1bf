/*
 * Reduces each list of mirror windows to the set of their fingerprints and forwards that set
 * downstream.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.screen.presenters.MirrorWindows

class MirroringFingerprintsCollector(
    private val downstream: FlowCollector<Set<Fingerprint>>,
) : FlowCollector<List<MirrorWindows.Window>> {
    /**
     * Several windows with the same fingerprint yield a single element.
     */
    override suspend fun emit(value: List<MirrorWindows.Window>) = downstream.emit(value.map { it.fingerprint }.toSet())
}
