package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.ui.DeviceRename
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.RemoteSessionUi
import now.getlinked.terminal.application.MacTerminalRow

// Holds the state flows the presenter exposes and two nested value types: Page, the
// settings screen state, and Remotes, the bundle of remote-control data.
class SettingsPresenter(
  private val control: StateFlow<ControlStatus>,
  private val pins: StateFlow<RemotePins.State>,
  private val terminals: StateFlow<List<MacTerminalRow>>,
  launch: MacLoginItem = MacLoginItem(),
) {

  /**
   * Everything in Page except section, search and openAtLogin has a default, so a new page starts
   * with no rename, reset confirmation or PIN edit in progress.
   */
  private data class Page(
    val section: MacSettingsSection,
    val search: String,
    val openAtLogin: Boolean,
    val renaming: DeviceRename? = null,
    val device: String? = null,
    val confirmingReset: Boolean = false,
    val pinEditing: Boolean = false,
    val pinSaving: Boolean = false,
  )

  /**
   * Starts on General with an empty search. openAtLogin is read from launch once, at construction.
   */
  private val page = MutableStateFlow(Page(MacSettingsSection.General, "", launch.enabled))

  // everything the remote ui reads
  private data class Remotes(
    val control: ControlStatus,
    val controlling: Pair<String, RemoteSessionUi>?,
    val pins: Pair<RemotePins.State, Long>,
    val terminals: List<MacTerminalRow>,
  )
}
