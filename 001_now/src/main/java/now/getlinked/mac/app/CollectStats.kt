package now.getlinked.mac.app

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Runs the stats sampler only while something shows the stats, and stops it once nothing does.
 */
internal suspend fun MacApp.collectStats(inMenuBar: Flow<Boolean>) {
    // The sampler runs while any of these shows stats; collectLatest cancels it when all turn
    // false, and distinctUntilChanged keeps repeated true values from restarting it.
    combine(inMenuBar, snapshotFlow { statsAnchor != null }, devicePagesOpen, picturePanelsOpen) { shown, open, pages, pictures -> shown || open || pages > 0 || pictures > 0 }
        .distinctUntilChanged()
        .collectLatest { sampling -> if (sampling) statsSampler.run() }
}
