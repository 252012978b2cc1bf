/*
 * Forwards only the devices list of each settings UI state downstream, one emission per upstream
 * state.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.settings.ui.SettingsDevice

class SettingsDevicesCollector(
  private val collector: FlowCollector<List<SettingsDevice>>,
) : FlowCollector<MacSettingsUiState> {
  override suspend fun emit(value: MacSettingsUiState) {
    collector.emit(value.devices)
  }
}
