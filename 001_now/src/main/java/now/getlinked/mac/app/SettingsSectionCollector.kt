package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.MacSettingsUiState

class SettingsSectionCollector<T>(
    private val downstream: FlowCollector<MacSettingsSection>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not MacSettingsUiState throws ClassCastException out of collect.
        downstream.emit((value as MacSettingsUiState).section)
    }
}
