/*
 * Turns a flow of settings into a flow of the menu-bar flag, and each collect starts a fresh
 * upstream collection through ShowInMenuBarCollector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

class ShowInMenuBarFlow(
    private val upstream: Flow<MacSettings>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Consecutive equal flags are all passed on, because this collector drops no repeats.
        upstream.collect(ShowInMenuBarCollector(collector))
    }
}
