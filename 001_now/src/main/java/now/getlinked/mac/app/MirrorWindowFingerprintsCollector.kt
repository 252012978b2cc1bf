/*
 * Reduces each list of mirror windows it receives to the set of the windows' fingerprint strings
 * and forwards that set.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.screen.presenters.MirrorWindows

class MirrorWindowFingerprintsCollector(
    private val downstream: FlowCollector<Set<String>>,
) : FlowCollector<List<MirrorWindows.Window>> {
    override suspend fun emit(value: List<MirrorWindows.Window>) {
        // Windows that share a fingerprint collapse into one entry, and an empty list emits an
        // empty set.
        downstream.emit(value.map { it.fingerprint.value }.toSet())
    }
}
