/*
 * Enumerates the fourteen sections that the settings state can have selected.
 */
package now.getlinked.settings.ui

enum class MacSettingsSection {
    Home, Calls, Messages, Audio, Cameras, Devices, Sharing, Features, Remote, Terminal, BrowseFiles, General, Advanced, Developer,
}
