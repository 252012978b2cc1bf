/*
 * Adapts a Boolean collector to take MacSettings, forwarding only statsInMenuBar from each
 * emission, one for one and in order.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.settings.ports.MacSettings

// Maps settings emissions to the stats-in-menu-bar flag.
internal class MacAppStartStatsSettingsCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<MacSettings> {
    override suspend fun emit(value: MacSettings) {
        collector.emit(value.statsInMenuBar)
    }
}
