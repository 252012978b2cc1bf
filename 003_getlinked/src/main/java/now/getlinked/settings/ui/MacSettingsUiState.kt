/*
 * Carries the whole settings state as one data class. It holds the selected section, the device
 * list, five settings groups, and several nullable or defaulted sub-states.
 */
package now.getlinked.settings.ui

import now.getlinked.install.ui.InstallUiState
import now.getlinked.store.ui.YourDevices

/**
 * Only the first nine fields must be passed. Search defaults to empty, four sub-states default to
 * null, and the remote, terminal and browse-files pages default to fresh instances.
 */
data class MacSettingsUiState(
    val section: MacSettingsSection,
    val devices: List<SettingsDevice>,
    val extending: ExtendingState?,
    val unreadNotifications: Int,
    val general: GeneralSettings,
    val connection: ConnectionSettings,
    val phone: PhoneSettings,
    val files: FilesSettings,
    val display: DisplaySettings,
    val search: String = "",
    val install: InstallUiState? = null,
    val renaming: DeviceRename? = null,
    val devicePage: DevicePage? = null,
    val remote: RemoteScreenPage = RemoteScreenPage(),
    val terminal: TerminalPage = TerminalPage(),
    val browseFiles: BrowseFilesPage = BrowseFilesPage(),
    val chooseDevices: YourDevices? = null,
)
