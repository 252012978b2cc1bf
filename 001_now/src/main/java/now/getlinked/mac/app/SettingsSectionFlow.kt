/*
 * Exposes only the section from a flow of settings UI states, emitting one section for each
 * upstream state.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.MacSettingsUiState

class SettingsSectionFlow(
    private val upstream: Flow<MacSettingsUiState>,
) : Flow<MacSettingsSection> {
    override suspend fun collect(collector: FlowCollector<MacSettingsSection>) {
        // An upstream failure or completion ends this collect in the same way, because the call
        // simply delegates to the upstream.
        upstream.collect(SettingsSectionCollector(collector))
    }
}
