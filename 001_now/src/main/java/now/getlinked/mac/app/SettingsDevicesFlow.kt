/*
 * Narrows a settings UI state flow to a flow of its device lists; each collect starts an upstream
 * collection that feeds SettingsDevicesCollector.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.settings.ui.SettingsDevice

class SettingsDevicesFlow(
  private val upstream: Flow<MacSettingsUiState>,
) : Flow<List<SettingsDevice>> {
  override suspend fun collect(collector: FlowCollector<List<SettingsDevice>>) {
    upstream.collect(SettingsDevicesCollector(collector))
  }
}
