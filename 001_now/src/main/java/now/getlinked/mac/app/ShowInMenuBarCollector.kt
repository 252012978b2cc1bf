/*
 * Reduces each settings value it receives to its show-in-menu-bar flag and emits that flag
 * downstream, once per value.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.mac.settings.ports.MacSettings

class ShowInMenuBarCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<MacSettings> {
    override suspend fun emit(value: MacSettings) {
        downstream.emit(value.showInMenuBar)
    }
}
