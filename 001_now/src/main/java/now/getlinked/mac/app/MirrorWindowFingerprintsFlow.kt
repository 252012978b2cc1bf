/*
 * Turns a flow of window lists into a flow of fingerprint sets, with no work done until something
 * collects it.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.screen.presenters.MirrorWindows

class MirrorWindowFingerprintsFlow(
    private val upstream: Flow<List<MirrorWindows.Window>>,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Each collect call starts its own collection of the upstream, and the mapping runs in the
        // collector's coroutine.
        upstream.collect(MirrorWindowFingerprintsCollector(collector))
    }
}
