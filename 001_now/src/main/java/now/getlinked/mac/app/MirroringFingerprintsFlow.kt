/*
 * Flow of fingerprint sets built from a flow of mirror-window lists; each upstream list becomes
 * one set through MirroringFingerprintsCollector, which wraps the given collector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.screen.presenters.MirrorWindows

class MirroringFingerprintsFlow(
    private val source: Flow<List<MirrorWindows.Window>>,
) : Flow<Set<Fingerprint>> {
    override suspend fun collect(collector: FlowCollector<Set<Fingerprint>>) =
        source.collect(MirroringFingerprintsCollector(collector))
}
