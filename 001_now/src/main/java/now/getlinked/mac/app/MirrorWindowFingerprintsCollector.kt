package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.screen.presenters.MirrorWindows

class MirrorWindowFingerprintsCollector<T>(
    private val downstream: FlowCollector<Set<String>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Duplicate fingerprints collapse into one entry, and an empty list emits an empty set.
        downstream.emit((value as List<MirrorWindows.Window>).map { it.fingerprint.value }.toSet())
    }
}
