/*
 * Suspends until Nearby should be rechecked: a changed Nearby setting or any nearbyAgain emission.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge

// Suspends until the Nearby setting changes or nearbyAgain emits.
internal class MacAppStartStatsNearbyWatcher(
    private val app: MacApp,
) {
    suspend fun run() {
        // drop(1) skips the current flag, so only a later change wakes this; first() then cancels
        // both sources.
        merge(
            MacAppNearbyUnitFlow(
                MacAppNearbySettingsFlow(app.settings.settings).distinctUntilChanged().drop(1),
            ),
            app.nearbyAgain,
        ).first()
    }
}
