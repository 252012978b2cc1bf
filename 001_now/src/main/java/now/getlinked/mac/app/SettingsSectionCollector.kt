/*
 * Keeps only the section from each settings UI state it receives and forwards it to the wrapped
 * collector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.MacSettingsUiState

class SettingsSectionCollector(
    private val downstream: FlowCollector<MacSettingsSection>,
) : FlowCollector<MacSettingsUiState> {
    override suspend fun emit(value: MacSettingsUiState) {
        // Equal sections from consecutive states are all emitted, because nothing here drops
        // repeats.
        downstream.emit(value.section)
    }
}
