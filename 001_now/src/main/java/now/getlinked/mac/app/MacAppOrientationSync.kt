package now.getlinked.mac.app

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Re-applies each peer's orientation from the settings whenever the resulting orientations change.
 */
internal suspend fun MacApp.syncOrientations() {
    // Peers are read on each settings emission; unchanged orientation maps are skipped, so
    // unrelated settings edits never re-orient.
    settings.settings
        .map { link.display.peers.associateWith(::deviceSettingsOf).mapValues { it.value.orientation } }
        .distinctUntilChanged()
        .collect { orientations -> orientations.forEach { (device, orientation) -> link.display.orient(device, orientation) } }
}
