/*
 * Turns a MacSettings flow into a flow of statsInMenuBar values; each collect call collects the
 * source again through MacAppStartStatsSettingsCollector, sharing no state.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

// Maps the settings flow to the stats-in-menu-bar flag.
internal class MacAppStartStatsSettingsFlow(
    private val flow: Flow<MacSettings>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(MacAppStartStatsSettingsCollector(collector))
    }
}
